/*
 * Holds a MengActivity1 and a view and, when run, appends that view to the activity's
 * tabContainer, so the add waits until something calls run.
 */
package app.avatar.listener;

import android.view.View;

import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;

public class AddViewRunnable implements Runnable{
    public final MengActivity1 activity;
    public final View view;

    public AddViewRunnable(MengActivity1 activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.tabContainer.addView(view);
    }
}
