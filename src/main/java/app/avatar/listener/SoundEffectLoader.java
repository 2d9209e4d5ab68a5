package app.avatar.listener;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.base.BaseActivity;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads an editor's sounds into its activity's sound pool, and releases the pools of destroyed
 * activities. Posted as a Runnable, it hands editor 1's pager its adapter once the worker thread
 * has made it.
 */
public class SoundEffectLoader implements Runnable {
    /**
     * Static and keyed by activity, so each pool, and its activity, is held until release() finds
     * that activity destroyed.
     */
    private static final HashMap<Activity, SoundPool> pools = new HashMap<Activity, SoundPool>();
    public final MengActivity1 activity;

    public SoundEffectLoader(MengActivity1 activity) {
        this.activity = activity;
    }

    /** Returns the sound id to play with BaseActivity.playSound. */
    public static int load(Context context, int rawRes, int priority) {
        // The context must be a BaseActivity. Its pool is recorded before loading so release() can
        // free it later; loading again from the same activity just re-puts the same entry.
        BaseActivity activity = (BaseActivity) context;
        pools.put(activity, activity.soundPool);
        return activity.soundPool.load(context, rawRes, priority);
    }

    public static void release() {
        Iterator<Map.Entry<Activity, SoundPool>> iterator = pools.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Activity, SoundPool> entry = iterator.next();
            // Only pools of destroyed activities are released and removed; live activities keep
            // theirs.
            if (entry.getKey().isDestroyed()) {
                entry.getValue().release();
                iterator.remove();
            }
        }
    }

    @Override
    public void run() {
        // Touches views, so it must run on the UI thread, which is why it is posted.
        activity.pager.setAdapter(activity.pageAdapter);
        // nofill when the current page has colour groups, nocolor when it has none.
        if (activity.pageAdapter.getLayerData(activity.pager.getCurrentItem()).getColorConfig().size() > 0) {
            activity.colorButton.setImageResource(R.mipmap.nofill);
        } else {
            activity.colorButton.setImageResource(R.mipmap.nocolor);
        }
    }
}
