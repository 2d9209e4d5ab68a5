/*
 * On a tap, plays the click sound and shows an interstitial ad through AdManager, and nothing else
 * happens until the ad's close callback runs. Then, for a positive mode, the current design is
 * saved first. In every case MengActivity2 is then started for a result with request code 1, so
 * its outcome comes back to MengActivity1's onActivityResult under that code.
 */
package app.avatar.listener;

import android.content.Intent;
import android.view.View;

import ads.mediation.core.AdManager;
import ads.callback.AdClosedListener;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

public class AdPhotoClickListener implements View.OnClickListener {
    public final MengActivity1 activity;
    // mode > 0 时先保存当前形象再跳转
    public final int mode;
    public AdPhotoClickListener(MengActivity1 activity, int mode){
        this.activity = activity;
        this.mode = mode;
    }
    @Override
    public void onClick(View v) {
        activity.playSound(activity.clickSoundOn, activity.clickSoundId);
        // The anonymous AdClosedListener reads mode and activity from this listener's final
        // fields, so both stay as they were at construction.
        AdManager.showInterstitial(activity, new AdClosedListener() {
            @Override
            public void onAdClosed() {
                // A positive mode saves first. It overwrites currentKey when that is set, or else
                // writes a new timestamped photo file under faceDirPath.
                if (mode > 0) {
                    if (activity.currentKey != null) {
                        activity.saveDesign(activity.currentKey);
                    } else {
                        activity.saveDesign(activity.faceDirPath + "/photo" + System.currentTimeMillis() + ".jpg");
                    }
                    // saveDesign is called before the start call, so the save is requested before
                    // MengActivity2 opens.
                    Intent data = new Intent(activity, MengActivity2.class);
                    activity.startActivityForResult(data, 1);
                } else {
                    Intent data = new Intent(activity, MengActivity2.class);
                    activity.startActivityForResult(data, 1);
                }
            }
        });
    }
}
