/*
 * On okBtn, applies the activity's current colorToList through applyColors, with selectedSenceIds
 * and the pager's current item as the last argument. Any tap, on any view, first plays the click
 * sound.
 */
package app.avatar.listener;

import android.view.View;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;

import java.util.ArrayList;

public class ColorListClickListener implements View.OnClickListener {
    public final MengActivity1 activity;
    public ColorListClickListener(MengActivity1 activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.playSound(activity.clickSoundOn, activity.clickSoundId);
        switch (v.getId()) {
            // Only okBtn applies anything. It uses copies of colorToList and selectedSenceIds.
            case R.id.okBtn:
                ArrayList<Integer> selectedSenceIds = new ArrayList<>();
                selectedSenceIds.addAll(activity.selectedSenceIds);
                // Because fresh lists are passed, any change applyColors makes to them leaves the
                // activity's own colorToList and selectedSenceIds as they were.
                activity.applyColors(new ArrayList<>(activity.colorToList), null, null, selectedSenceIds, 0, activity.pager.getCurrentItem());
                break;
            default:
        }
    }
}
