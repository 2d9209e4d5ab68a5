/*
 * Holds a MengActivity2 and a view and, when run, appends that view to the activity's
 * mainTabLayout, so the add can be handed off as a Runnable and done later.
 */
package app.avatar.listener;

import android.view.View;

import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

public class ActivityAddViewRunnable implements Runnable {
    public final MengActivity2 activity;
    public final View view;

    public ActivityAddViewRunnable(MengActivity2 activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.mainTabLayout.addView(view);
    }
}
