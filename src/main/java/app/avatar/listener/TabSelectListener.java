/*
 * Switches the selected color tab in MengActivity2. It repaints the old tab with its plain icon,
 * then reads the new tab's tips list and position from the tapped view's tags. It paints that tab
 * with its "_p.png" icon and has the activity collect the selected tips. list must line up by
 * index with colorViews.
 */
package app.avatar.listener;

import android.graphics.Bitmap;
import android.view.View;

import app.model.PageConfig;
import app.util.BitmapLoader;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

import java.util.List;

public class TabSelectListener implements View.OnClickListener {

    public final MengActivity2 activity;
    public final List list;

    public TabSelectListener(MengActivity2 activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        activity.playSound(activity.clickSoundOn, activity.clickSound);
        // This runs before selectedColorPos is overwritten, or the old tab would keep its "_p.png"
        // icon.
        Bitmap bitmap = BitmapLoader.loadIcon(activity, ((PageConfig.ColorConfig) list.get(activity.selectedColorPos)).getIcon());
        activity.colorViews[activity.selectedColorPos].setImageBitmap(bitmap);
        activity.colorTips = (List) v.getTag();
        activity.selectedColorPos = (Integer) v.getTag(R.id.colorTabId);
        // Example: an icon "red.png" becomes "red_p.png" for the newly selected tab.
        bitmap = BitmapLoader.loadIcon(activity, ((PageConfig.ColorConfig) list.get(activity.selectedColorPos)).getIcon().replace(".png", "_p.png"));
        activity.colorViews[activity.selectedColorPos].setImageBitmap(bitmap);
        activity.collectSelectedTips();
    }
}
