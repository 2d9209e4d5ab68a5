package app.ui.dialog;

import android.content.Context;

/**
 * The confirmation dialog, with its title image set through the titleRes field.
 */
public class ResetDialog extends TabSelectDialog {

    public ResetDialog(Context context) {
        // Title 0 shows no image unless titleRes is set before show().
        super(context, 0);
    }
}
