/*
 * Plays the click sound whenever a dialog it is attached to is dismissed, passing MengActivity2's
 * clickSoundOn flag and clickSound to playSound, so closing the dialog sounds like a button tap.
 */
package app.avatar.listener;

import android.content.DialogInterface;

import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

public class ActivityDismissListener2 implements DialogInterface.OnDismissListener{
    public final MengActivity2 activity;

    public ActivityDismissListener2(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.playSound(activity.clickSoundOn, activity.clickSound);
    }
}
