/*
 * Handles the decline button: it closes the dialog and calls the listener's cancel if one is set,
 * and unlike the agree path it stores nothing.
 */
package app.ui.dialog.protocol;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final ProtocolDialog dialog;

    public CancelClickListener(ProtocolDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.cancel();
        }
    }
}
