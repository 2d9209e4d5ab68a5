package app.avatar.core.common.ui.listener;

import android.view.View;

import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

/**
 * Plays the click sound when editor 2's arc menu opens or closes.
 */
public class ArcMenuListener implements View.OnClickListener {
    public final MengActivity2 activity;

    public ArcMenuListener(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same sound plays on opening and closing, since the view is not checked; clickSoundOn
        // decides whether it plays at all.
        activity.playSound(activity.clickSoundOn, activity.clickSound);
    }
}
