package cn.qz.lolita.avatarfactory;

import android.app.Activity;
import android.content.Intent;

import ads.mediation.core.AdManager;
import app.util.AppInfo;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.imageselector.ImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric is the phone. Each test gets a new Application, so the app's static state that would
 * outlive it (the event bus, the editors' designs, the ad stand-in, AppInfo's context) starts anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Runs before every test, on that test's new Application.
     */
    @Before
    public void newPhone() throws Exception {
        // The host knows the app's sounds; an hour long, so the looping music never wraps in a test.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Video rewards are ready unless a test turns them off after opening its screen.
        AdManager.rewardReady = true;
        AppInfo.appContext = RuntimeEnvironment.getApplication();
        // Nulling EventBus's default instance makes getDefault build a new bus, so subscribers
        // left by the previous test's activities are not called.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // These static lists hold the editors' designs, and a design left over from the previous
        // test would show up in this one.
        MengActivity1.imageInfos.clear();
        MengActivity2.sceneItems.clear();
    }

    /**
     * Waits for work on the app's other threads (an editor's config loader, the coin timers): runs
     * the main looper until done holds, for ten seconds at most.
     */
    public static void waitFor(BooleanSupplier done) {
        // Uses wall-clock time, not looper time, because the awaited threads run in real time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails the test instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The sleep gives the other threads time to post, and idle then runs what they
                // posted to the main looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the activity that `from` started last, as the phone would; it must be of class `to`. */
    public static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(to.getName(), intent.getComponent().getClassName());
        // Starts the activity the way the launcher does: setup, then window focus.
        return Robolectric.buildActivity(to, intent).setup().windowFocusChanged(true).get();
    }

    /** Runs the photo picker that `editor` started last: ticks its first picture, taps OK and hands its answer back. */
    public static void pickFirst(Activity editor) {
        // The picker is started for a result, so it is taken from the result queue, not the plain
        // one.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        // The picker's content view is a LinearLayout whose child 1 is the photo list and whose
        // child 0 holds OK. Position 0 is the first photo listed.
        LinearLayout root = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        root.getChildAt(0).performClick();
        // Hands the editor the picker's own result code and intent, against the request that
        // started it.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
