/*
 * Shows dialog_ad with its one button. A btn_yes click reaches listener when one is set, and the
 * dialog then closes.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.permission.dialog.BaseDialog;

import cn.qz.lolita.avatarfactory.R;

/**
 * Warns that ads were clicked too often; btn_yes acknowledges it and closes the dialog.
 */
public class AdDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Read at click time, so it may be set before or after show; null only closes.
     */
    public View.OnClickListener listener;

    public AdDialog(Context context) {
        super(context);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        findViewById(R.id.btn_yes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        // Dismissed after the listener runs, so the listener still sees the dialog showing.
        dismiss();
    }
}
