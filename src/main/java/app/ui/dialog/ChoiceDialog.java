package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.permission.dialog.BaseDialog;

import cn.qz.lolita.avatarfactory.R;

/**
 * The lottery's choice: coins for watching a video (dialog_btn_no) or a few free coins
 * (dialog_btn_ok). The caller closes it, so it can stay open when no video is ready; close closes
 * it without a choice.
 */
public class ChoiceDialog extends BaseDialog implements View.OnClickListener {
    public View.OnClickListener clickListener;

    public ChoiceDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice);
        // clickListener is read here, so it must be set before show(). Setting it later never
        // reaches these buttons.
        findViewById(R.id.dialog_btn_no).setOnClickListener(clickListener);
        findViewById(R.id.dialog_btn_ok).setOnClickListener(clickListener);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // close dismisses without telling the caller's listener.
        dismiss();
    }
}
