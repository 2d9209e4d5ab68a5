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
    /**
     * The layout must contain a view with id close, or onCreate fails.
     */
    private final int layoutRes;

    public RateDialog(Context context) {
        this(context, R.layout.dialog_rate);
    }

    /** A dialog of the same kind, a message with a close button, shown from layoutRes. */
    protected RateDialog(Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs; close is the only wired button.
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
