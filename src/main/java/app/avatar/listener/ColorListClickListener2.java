/*
 * On okBtn, applies the activity's selectedTips through applyColorsToTabs, with colorTips and the
 * pager's current item as the last argument. Any tap, on any view, first plays the click sound.
 */
package app.avatar.listener;

import android.view.View;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

import java.util.ArrayList;

public class ColorListClickListener2 implements View.OnClickListener {
    public final MengActivity2 activity;
    public ColorListClickListener2(MengActivity2 activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.playSound(activity.clickSoundOn, activity.clickSound);
        switch (v.getId()) {
            // Only okBtn applies anything. It uses copies of selectedTips as the colors and of
            // colorTips.
            case R.id.okBtn:
                ArrayList<Integer> tips  = new ArrayList<>();
                tips.addAll(activity.colorTips);
                // Because fresh lists are passed, any change applyColorsToTabs makes to them
                // leaves the activity's own selectedTips and colorTips as they were.
                activity.applyColorsToTabs(new ArrayList<>(activity.selectedTips), null, null, tips, 0, activity.pager.getCurrentItem());
                break;
            default:
        }
    }
}
