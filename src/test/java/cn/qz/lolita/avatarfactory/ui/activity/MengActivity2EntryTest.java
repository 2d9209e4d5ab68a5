/*
 * Checks how editor 2 starts, from editor 1 or from a scene saved in the gallery. It also checks
 * how a new intent refreshes the people page and how the scene survives recreation. Scenes are
 * compared through scene(), a list of image paths, and selection through the adapters of the
 * ImageViewFragment pages BG, PROPS and PEOPLE. Two tests hold the AssetManager's monitor so that
 * loading the config waits, and they check that touches and recreation in that window do not
 * change the scene.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import app.model.ImageInfo;
import app.util.AppStorage;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How editor 2 is reached, and its scene across a recreation. */
public class MengActivity2EntryTest extends Editor2TestBase {

    @Test
    public void editor1OpensTheDefaultScene() {
        MengActivity2 activity = open(fromEditor1());
        assertEquals(Arrays.asList("bg/bg01.png"), scene());
        // The pager has three pages; the background page marks position 1 while bg01 is shown, and
        // 2 for bg02 in the gallery test below.
        assertEquals(3, activity.pager.getAdapter().getCount());
        assertEquals(1, ((ImageViewFragment) activity.pageAdapter.getItem(BG)).getAdapter().getSelect());
        assertFalse(activity.restoreMode);
    }

    @Test
    public void galleryLoadRestoresTheSavedSceneWithoutThePhotoPicker() throws Exception {
        // The first entry, my_wp_add1, is not kept as a layer: scene() leaves it out after
        // loading, while the other three keep their order.
        String key = savedScene(new ImageInfo(0, null, 0, "my_wp_add1", 1L), new ImageInfo(0, null, 0, "bg/bg01.png", 1L),
                new ImageInfo(0, null, 0, "bg/bg02.png", 2L), new ImageInfo(5, Arrays.asList(255, 235, 59), 2, "deco/b/d01.png", 3L));

        MengActivity2 activity = open(fromGallery(key));
        assertEquals(Arrays.asList("bg/bg01.png", "bg/bg02.png", "deco/b/d01.png"), scene());
        // A gallery load sets restoreMode and keeps the key it was loaded from in lastSaveKey.
        assertTrue(activity.restoreMode);
        assertEquals(key, activity.lastSaveKey);
        assertNull("the photo picker opened", shadowOf(activity).getNextStartedActivity());
        assertEquals("the background shown is marked", 2, ((ImageViewFragment) activity.pageAdapter.getItem(BG)).getAdapter().getSelect());
    }

    @Test
    public void newIntentListsTheAvatarsSavedSince() {
        ActivityController<MengActivity2> controller = start(fromEditor1());
        ImageViewFragment people = (ImageViewFragment) controller.get().pageAdapter.getItem(PEOPLE);
        // The people page starts with a single cell.
        assertEquals(1, people.getAdapter().getItemCount());
        // A new 60×60 bitmap saved into the face folder acts as an avatar saved after the editor
        // opened.
        AppStorage.saveBitmap(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888), controller.get().faceDirPath + "/photo1.jpg");

        controller.newIntent(fromEditor1());
        // After the new intent and 200 ms of looper time, the page has a second cell.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(2, people.getAdapter().getItemCount());
    }

    @Test
    public void recreationBringsBackTheSceneAndThePages() {
        ActivityController<MengActivity2> controller = start(fromEditor1());
        tapItem(controller.get(), PROPS, 1);
        touch(controller.get(), MotionEvent.ACTION_DOWN, 72, 72);
        touch(controller.get(), MotionEvent.ACTION_MOVE, 132, 132);

        // The disc was moved to scene (220,220) before recreating. Afterwards the scene list, the
        // disc's new place and the 5 props cells must all come back.
        controller.recreate();
        MengActivity2 activity = controller.get();
        ready(activity);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("bg/bg01.png", "deco/b/d01.png"), scene());
        assertEquals(MengActivity2CanvasTest.YELLOW, pixel(activity, 220, 220));
        assertEquals(5, cellCount(activity, PROPS));
        // on a slow phone the config is still loading when the restore is due
        synchronized (activity.getAssets()) {
            // Recreating while the monitor is held keeps the config load waiting through the 700
            // ms in which the restore would run. The checks below run only after the lock is
            // released and 1000 ms more have passed.
            controller.recreate();
            ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        }
        activity = controller.get();
        ready(activity);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("bg/bg01.png", "deco/b/d01.png"), scene());
        assertEquals(MengActivity2CanvasTest.YELLOW, pixel(activity, 220, 220));
    }

    @Test
    public void touchesAndTheColourButtonWhileTheConfigStillLoadsDoNothing() {
        MengActivity2 activity;
        // the asset manager's lock holds the config loader back, as a slow phone would
        synchronized (app().getAssets()) {
            // Creates, starts and resumes the editor and gives it window focus, all while the
            // config is held back.
            activity = Robolectric.buildActivity(MengActivity2.class, fromEditor1()).setup().windowFocusChanged(true).get();
            // The touch is refused, and the colour button click must not fail while nothing is
            // loaded.
            assertFalse(touch(activity, MotionEvent.ACTION_DOWN, 72, 72));
            activity.toggleIcon.performClick();
        }
        ready(activity);
        // Once loading ends, the scene is still only the background, so nothing done while it
        // loaded left a mark.
        assertEquals(Arrays.asList("bg/bg01.png"), scene());
    }

    /** Cells of the page the pager shows at this position. */
    static int cellCount(MengActivity2 activity, int page) {
        // Clicks the page's tab, id 3000 + page, and idles 100 ms so the pager shows that page.
        activity.findViewById(3000 + page).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The tag follows the format FragmentPagerAdapter gives its fragments, "android:switcher:"
        // + pager id + ":" + position.
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + activity.pager.getId() + ":" + page);
        RecyclerView.Adapter cells = ((RecyclerView) shown.getView().findViewById(R.id.id_recyclerview)).getAdapter();
        // A list with no adapter yet counts as 0 cells.
        return cells == null ? 0 : cells.getItemCount();
    }
}
