package app.ui.dialog;

import android.content.Context;

import cn.qz.lolita.avatarfactory.R;

/**
 * Asks whether to quit; close quits the home screen. The caller's listener handles the click.
 */
public class SoundDialog extends RateDialog {

    public SoundDialog(Context context) {
        // Same close-only behaviour as RateDialog, with its own layout.
        super(context, R.layout.dialog_sound);
    }
}
