package app.avatar.listener;

import android.view.View;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

public class PhotoCaptureListener implements View.OnClickListener{

    public final MengActivity2 activity;

    public PhotoCaptureListener(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playSound(activity.clickSoundOn, activity.clickSound);
        switch (v.getId()) {
            case R.id.dialog_btn_ok:
                // Outside restore mode, saves to a new timestamped file under faceDirPath + "2/". In
                // restore mode, it overwrites lastSaveKey once and leaves that mode.
                if (!activity.restoreMode) {
                    activity.saveImage(activity.faceDirPath + "2/" + "photo" + System.currentTimeMillis() + ".jpg");
                } else {
                    activity.restoreMode = false;
                    activity.saveImage(activity.lastSaveKey);
                }
                break;
            default:
        }
    }
}
