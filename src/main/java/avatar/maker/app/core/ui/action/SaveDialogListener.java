package avatar.maker.app.core.ui.action;

import android.view.View;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;

/**
 * Editor 1's save confirmation: OK goes on to the dialog that saves the avatar and opens editor 2.
 */
public class SaveDialogListener implements View.OnClickListener {
    public final MengActivity1 activity;

    public SaveDialogListener(MengActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every button, not just OK.
        activity.playSound(activity.clickSoundOn, activity.clickSoundId);
        // Any other button only plays the sound.
        if (v.getId() == R.id.dialog_btn_ok) {
            MengActivity1.showProgressDialog(activity, 1);
        }
    }
}
