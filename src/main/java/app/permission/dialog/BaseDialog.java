package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the app's dialogs: a dialog without a title bar.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Must come before any content is set; doing it in the constructor puts it ahead of every
        // subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
