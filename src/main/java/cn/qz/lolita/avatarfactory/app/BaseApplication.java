package cn.qz.lolita.avatarfactory.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.crash.CrashHandler;

import cn.qz.lolita.avatarfactory.gson.DataNode;

import java.util.ArrayList;
import java.util.HashMap;

import org.litepal.LitePal;

/**
 * The app's Application. It is set as instance before any activity starts, because AppInfo and the
 * canvas utilities read it as their Context. It also keeps the activities that are alive.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static BaseApplication instance;
    public static BaseApplication INSTANCE;

    /** Page item lists kept across fragment recreation, keyed "layerImage" + tab position. */
    public HashMap<String, ArrayList<DataNode>> map = new HashMap<String, ArrayList<DataNode>>();
    /**
     * Kept in creation order; LotteryActivity scans it from the end to find the newest editor.
     */
    public ArrayList<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below, so code they run already finds the instance.
        instance = this;
        INSTANCE = this;
        LitePal.initialize(this);
        CrashHandler.getInstance().init(this);
        // Registered here, so every activity created after this point is added to activities and
        // removed again when it is destroyed.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
