/*
 * Inflates dialog_progress and shows titleRes and iconRes as its two images. A progress_ok click
 * closes the dialog and then hands the view to listener when one is set.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.permission.dialog.BaseDialog;

import cn.qz.lolita.avatarfactory.R;

/**
 * The last step of saving an avatar: a title image, an icon, and a button whose click goes to the
 * caller's listener.
 */
public class ProgressDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Both resource ids are read only in onCreate, so they must be set before the dialog is first
     * shown.
     */
    public int titleRes;
    public int iconRes;
    public View.OnClickListener listener;

    public ProgressDialog(Context context) {
        super(context);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        ((ImageView) findViewById(R.id.progress_title)).setImageResource(titleRes);
        ((ImageView) findViewById(R.id.progress_icon)).setImageResource(iconRes);
        findViewById(R.id.progress_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so the listener can open another dialog with this
        // one already closed.
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
