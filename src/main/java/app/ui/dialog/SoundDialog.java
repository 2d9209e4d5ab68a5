package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.permission.dialog.BaseDialog;

import cn.qz.lolita.avatarfactory.R;

/**
 * Asks whether to quit; close quits the home screen. The caller's listener handles the click.
 */
public class SoundDialog extends BaseDialog implements View.OnClickListener {
    public View.OnClickListener listener;

    public SoundDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sound);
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
