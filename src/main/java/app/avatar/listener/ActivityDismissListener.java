/*
 * Plays the click sound whenever a dialog it is attached to is dismissed, passing MengActivity1's
 * clickSoundOn flag and clickSoundId to playSound, so closing the dialog sounds like a button tap.
 */
package app.avatar.listener;

import android.content.DialogInterface;

import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;

public class ActivityDismissListener implements DialogInterface.OnDismissListener{
    public final MengActivity1 activity;

    public ActivityDismissListener(MengActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.playSound(activity.clickSoundOn, activity.clickSoundId);
    }
}
