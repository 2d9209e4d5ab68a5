/*
 * Builds the consent dialog. onCreate inflates the layout and wires the agree and decline buttons
 * to AgreeClickListener and CancelClickListener, which read listener and context back from this
 * dialog. For a CN locale it also replaces the title, the button labels and the body text. In that
 * body the privacy-policy and service-agreement phrases are bolded and made clickable, and each
 * click runs a span from createLinkSpan that opens a second alert with the full text. The listener
 * must be set before the user can press a button, or the choice is not reported.
 */
package app.ui.dialog.protocol;

import app.util.AppInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.qz.lolita.avatarfactory.R;

public class ProtocolDialog extends Dialog {

    public Button cancelButton;
    public Button agreeButton;
    public LayoutInflater inflater;
    public TextView titleView;
    public TextView contentView;
    /**
     * Optional; both button handlers skip the callback when it is null.
     */
    public Listener listener;
    public Context context;

    public ProtocolDialog(@NonNull Context context) {
        super(context, R.style.ProtocolDialogStyle);
        this.context = context;
    }

    /**
     * The styled message is built once per call and shared by every click on the returned span.
     * When the message contains the word for email, the email address and phone number in it
     * become mailto: and tel: links. The message must then contain both, because a missing one
     * gives indexOf -1 and setSpan throws.
     */
    public final ClickableSpan createLinkSpan(final String title, final String message) {
        Boolean isForeignHint = message.contains("邮箱");
        SpannableString spannable = new SpannableString(message);
        if(isForeignHint) {

            String email = "info@company.example";
            int emailPos = message.indexOf(email);
            spannable.setSpan(new URLSpan("mailto:" + email), emailPos, emailPos + email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String phone = "1234567890";
            int phonePos = message.indexOf(phone);
            spannable.setSpan(new URLSpan("tel:" + phone), phonePos, phonePos + phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return new ClickableSpan() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(spannable);
                // The empty handler is enough, since pressing an alert button dismisses the alert.
                builder.setNegativeButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert = builder.create();
                // Only after show does the alert's message view exist, so the next line can find
                // it and make the links in the text clickable.
                alert.show();
                ((TextView) alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_protocol, null);
        setContentView(layout);

        titleView = findViewById(R.id.dialog_title);
        titleView.setText(context.getString(R.string.protocol_title));
        contentView = findViewById(R.id.dialog_content);
        agreeButton = layout.findViewById(R.id.positive);
        agreeButton.setOnClickListener(new AgreeClickListener(this));
        cancelButton = layout.findViewById(R.id.negative);
        cancelButton.setOnClickListener(new CancelClickListener(this));


        // Outside CN the layout's own text and button labels stay, and only the title set above
        // applies.
        String country = AppInfo.getCountry();
        // getCountry may return an empty string, which simply fails this test.
        if(country.toUpperCase().equals("CN")) {
            String appName = context.getString(com.qq.e.R.string.app_name);
            titleView.setText(context.getString(R.string.user_protocol_title));
            String message = context.getString(R.string.user_protocol_content, appName);
            // Both phrases are four characters long, hence the +4 span ends. If either is missing
            // from the translated string, indexOf gives -1 and setSpan throws.
            int privatePos = message.indexOf("隐私政策");
            int protoPos = message.indexOf("服务协议");

            SpannableString spannable = new SpannableString(message);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), privatePos, privatePos + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), protoPos, protoPos + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Each phrase opens an alert whose title and text come from its own string resources,
            // with the app name filled in.
            spannable.setSpan(createLinkSpan(context.getString(R.string.user_protocol_privacy), context.getString(R.string.user_protocol_privacy_content, appName)), privatePos, privatePos + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(createLinkSpan(context.getString(R.string.user_protocol_service), context.getString(R.string.user_protocol_service_content, appName)), protoPos, protoPos + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannable);
            agreeButton.setText(context.getString(R.string.agree));
            cancelButton.setText(context.getString(R.string.cancel));
        }
        // Set for every locale, so link spans in any body text respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface Listener {
        void onAgree();
        void cancel();
    }
}
