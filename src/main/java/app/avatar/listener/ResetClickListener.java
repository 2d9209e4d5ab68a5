/*
 * Resets the canvas after a dialog_btn_ok tap. The click sound plays at once, then a Runnable
 * posted on canvasView calls resetBtn(null) and plays resetSound. Other view ids only play the
 * click sound.
 */
package app.avatar.listener;

import android.view.View;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

public class ResetClickListener implements View.OnClickListener {

    public final MengActivity2 activity;

    public ResetClickListener(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playSound(activity.clickSoundOn, activity.clickSound);
        switch (v.getId()) {
            case R.id.dialog_btn_ok:
                // The reset and its sound run 330 ms after the click sound.
                activity.canvasView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // resetBtn is called before resetSound plays, and both run on canvasView's
                        // UI thread.
                        activity.resetBtn(null);
                        activity.playSound(activity.clickSoundOn, activity.resetSound);
                    }
                }, 330);
                break;
            default:
        }
    }
}
