package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.permission.dialog.BaseDialog;

import cn.qz.lolita.avatarfactory.R;

/**
 * Asks to confirm what its title image says ("Save" by default). Either button closes it after the
 * caller's listener has seen the click; dialog_btn_ok confirms.
 */
public class TabSelectDialog extends BaseDialog implements View.OnClickListener {
    public int titleRes;
    public View.OnClickListener clickListener;

    public TabSelectDialog(Context context) {
        this(context, R.mipmap.save);
    }

    public TabSelectDialog(Context context, int titleRes) {
        super(context);
        this.titleRes = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((ImageView) findViewById(R.id.dialog_title)).setImageResource(titleRes);
        findViewById(R.id.dialog_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_btn_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons reach the listener before dismiss; the listener tells them apart by view
        // id.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        dismiss();
    }
}
