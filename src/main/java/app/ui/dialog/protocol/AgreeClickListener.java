/*
 * Handles the consent button: it records acceptance in shared preferences, closes the dialog and
 * then notifies the dialog's listener if one is set.
 */
package app.ui.dialog.protocol;

import android.content.Context;
import android.view.View;

public class AgreeClickListener implements View.OnClickListener{
    public final ProtocolDialog dialog;

    public AgreeClickListener(ProtocolDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // commit writes synchronously, so "protocol" = 1 is stored before the listener's onAgree
        // runs.
        dialog.context.getSharedPreferences("HuaweiAdsSdkSharedPreferences", Context.MODE_PRIVATE).edit().putInt("protocol",1).commit();
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onAgree();
        }
    }
}
