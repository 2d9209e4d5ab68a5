package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.permission.dialog.BaseDialog;

import cn.qz.lolita.avatarfactory.R;

/**
 * Asks for a rating; close opens the store page. The caller's listener handles the click.
 */
public class RateDialog extends BaseDialog implements View.OnClickListener {
    public View.OnClickListener listener;

    public RateDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
