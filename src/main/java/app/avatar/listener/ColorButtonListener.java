package app.avatar.listener;

import android.graphics.Bitmap;
import android.view.View;

import app.model.PageConfig;
import app.util.BitmapLoader;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;

import java.util.List;

/**
 * Handles taps on editor 1's colour group buttons.
 */
public class ColorButtonListener implements View.OnClickListener {

    public final MengActivity1 activity;
    public final List<PageConfig.ColorConfig> list;

    public ColorButtonListener(MengActivity1 activity, List<PageConfig.ColorConfig> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        activity.playSound(activity.clickSoundOn, activity.clickSoundId);
        // The old group gets its plain icon back before colorIndex moves to the tapped group,
        // which shows its "_p" icon and becomes the target of the next colour.
        Bitmap bitmap = BitmapLoader.loadIcon(activity, list.get(activity.colorIndex).getIcon());
        activity.colorIcons[activity.colorIndex].setImageBitmap(bitmap);
        // Each button carries its scene id list as its plain tag and its group index under
        // color_index. A button set up without either makes these casts fail.
        activity.selectedSenceIds = (List<Integer>) v.getTag();
        activity.colorIndex = (Integer) v.getTag(R.id.color_index);
        // The pressed icon's name adds "_p" before the extension, e.g. "icon3.png" becomes
        // "icon3_p.png".
        bitmap = BitmapLoader.loadIcon(activity, list.get(activity.colorIndex).getIcon().replace(".png", "_p.png"));
        activity.colorIcons[activity.colorIndex].setImageBitmap(bitmap);
        activity.collectColorTo();
    }
}
