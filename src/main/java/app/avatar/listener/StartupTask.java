package app.avatar.listener;

import cn.qz.lolita.avatarfactory.ui.activity.MainActivity;

import java.io.File;

/**
 * Runs on a worker thread when the home screen opens: makes the folders that the editors save
 * avatars ("myFace") and scenes ("myFace2") into.
 */
public class StartupTask implements Runnable {
    public final MainActivity activity;

    public StartupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // mkdirs returns false when a folder already exists; that result is ignored.
        new File(activity.faceDirPath).mkdirs();
        // faceDirPath + "2" is the scenes folder, "myFace2".
        new File(activity.faceDirPath + "2").mkdirs();
    }
}
