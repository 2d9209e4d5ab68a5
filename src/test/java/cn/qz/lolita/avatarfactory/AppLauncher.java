/*
 * Drives the app through Robolectric from its launcher intent, one activity after another, and
 * saves what each screen draws. main runs the nested Phone test with JUnitCore and turns its
 * result into the process exit status. Phone.start builds each activity from the intent the
 * previous one started, lets the main looper run, and writes the decor view (and any showing
 * dialog) through save. It then takes the next started intent, so the walk stops at the first
 * activity that starts nothing.
 */
package cn.qz.lolita.avatarfactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone does: it launches the manifest's launcher activity in Robolectric,
 * follows each activity started, and saves a PNG of each screen reached (and of a dialog shown on
 * it) in target/screens. Run with `mvn -B -q test-compile exec:exec`.
 */
public class AppLauncher {

    /**
     * Prints each failure's stack trace, then exits with 0 only if the test passed, so a script
     * can check the status.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes draw put real pixels into the bitmaps that save writes.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone {
        @Test
        public void start() throws Exception {
            // The host knows the app's sounds (an hour long, so the looping music never wraps).
            ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
            File dir = new File("target/screens");
            dir.mkdirs();
            String packageName = RuntimeEnvironment.getApplication().getPackageName();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
            // screen numbers the files in the order reached, so the second activity gives
            // 2-Name.png; a null launch intent (no launcher activity) runs no screen at all.
            for (int screen = 1; intent != null; screen++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
                // Advances the paused main looper's clock by 1.5 s, so work posted or delayed
                // within that time runs before the screen is drawn and its started activity is
                // read.
                ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
                String name = screen + "-" + type.getSimpleName();
                // An activity that finished itself during setup or the idle is not drawn, but what
                // it started is still followed.
                if (!activity.isFinishing()) {
                    System.out.println("screen " + name + ": " + save(activity.getWindow().getDecorView(), new File(dir, name + ".png")));
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("dialog on " + name + ": " + save(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog.png")));
                }
                // getNextStartedActivity removes the intent it returns, so each start is followed
                // once.
                intent = shadowOf(activity).getNextStartedActivity();
                System.out.println(type.getSimpleName() + " started " + (intent == null ? "nothing" : intent.getComponent().getShortClassName()));
            }
        }

        private static String save(View view, File file) throws Exception {
            // The bitmap takes the view's laid-out size; a view of zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getPath();
        }
    }
}
