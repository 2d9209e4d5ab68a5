/*
 * When run, gives the pager its pageAdapter, then picks toggleIcon's image from the layer data of
 * the pager's current item. It shows nofill when that item's color config list has entries and
 * nocolor when the list is empty.
 */
package app.avatar.listener;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

public class SetAdapterRunnable implements Runnable {
    public final MengActivity2 activity;

    public SetAdapterRunnable(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pager.setAdapter(activity.pageAdapter);
        if (activity.pageAdapter.getLayerData(activity.pager.getCurrentItem()).getColorConfig().size() > 0) {
            activity.toggleIcon.setImageResource(R.mipmap.nofill);
        } else {
            activity.toggleIcon.setImageResource(R.mipmap.nocolor);
        }
    }
}
