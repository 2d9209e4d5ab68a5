/*
 * Robolectric tests of editor 2's reset and save buttons and of its arc menu with photos,
 * wallpaper, share and settings items. The helpers arc and save replay a user's taps, including
 * the confirm dialog, and save and saved are reused elsewhere to produce and list pictures in
 * myFace2. Checks go through Robolectric shadows: played sounds, started intents, the latest
 * dialog, toasts, the wallpaper bitmap and drawable resource ids, as well as SharedPreferences and
 * files on disk. OtherScreen registers on the default EventBus to observe the music toggle event.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.model.ImageInfo;
import app.ui.dialog.ResetDialog;
import app.ui.dialog.TabSelectDialog;
import app.util.AppStorage;
import app.util.PropertyStore;

import avatar.maker.app.core.event.MusicToggleEvent;

import cn.qz.lolita.avatarfactory.R;

import app.avatar.core.common.ui.dialog.OptionsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset, save, and the arc menu with its items. */
public class MengActivity2MenuTest extends Editor2TestBase {

    /** Opens the arc menu at its hub, then taps the item. */
    static void arc(MengActivity2 activity, int id) {
        // Child 0 of the arc menu is its hub; the items are GONE until it opens them.
        activity.arcMenu.getChildAt(0).performClick();
        activity.findViewById(id).performClick();
        // Idling the main looper runs any work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int image(View view) {
        // Resource id the ImageView's drawable was created from; the cast assumes the view is an
        // ImageView.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static boolean sky(int pixel) {
        // Matches the scene's default sky colour with near rather than exact equality.
        return near(pixel, MengActivity2CanvasTest.SKY);
    }

    @Test
    public void hubOpensAndClosesTheItemsWithAClick() {
        MengActivity2 activity = open(fromEditor1());
        View photos = activity.findViewById(R.id.ArcMenuPhotos);
        assertEquals(View.GONE, photos.getVisibility());
        activity.arcMenu.getChildAt(0).performClick();
        // Opening the hub plays the click sound through the activity's SoundPool.
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.click));
        for (int id : new int[]{R.id.ArcMenuPhotos, R.id.ArcMenuWallpaper, R.id.ArcMenuShare, R.id.ArcMenuSetting}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // A second hub click closes the items again.
        activity.arcMenu.getChildAt(0).performClick();
        assertEquals(View.GONE, photos.getVisibility());

        arc(activity, R.id.ArcMenuPhotos);
        assertEquals(PhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Public class and method, because EventBus only finds public subscriber methods.
     */
    public static class OtherScreen {
        /**
         * Each posted MusicToggleEvent appends its enabled flag, in posting order.
         */
        public final List<Boolean> heard = new ArrayList<>();

        @Subscribe
        public void on(MusicToggleEvent event) {
            heard.add(event.enabled);
        }
    }

    @Test
    public void settingTogglesMusicAndClickSoundAndExits() {
        MengActivity2 activity = open(fromEditor1());
        OtherScreen otherScreen = new OtherScreen();
        EventBus.getDefault().register(otherScreen);
        arc(activity, R.id.ArcMenuSetting);
        OptionsDialog options = (OptionsDialog) ShadowDialog.getLatestDialog();
        View music = options.findViewById(R.id.sound_bg);
        // Music starts on; one click turns the icon off, stops bgMusic, posts a single event with
        // false and stores false under bgIsSong.
        assertEquals(R.drawable.bgmusic_on, image(music));
        music.performClick();
        assertEquals(R.drawable.bgmusic_off, image(music));
        assertFalse(activity.bgMusic.isPlaying());
        assertEquals(Arrays.asList(false), otherScreen.heard);
        // The default of true means this assert passes only if false was actually written.
        assertFalse(activity.getSharedPreferences("ANDROID_UTIL_CODE", 0).getBoolean("bgIsSong", true));

        View click = options.findViewById(R.id.sound_click);
        click.performClick();
        // The click-sound toggle flips its icon and stores clickIsSong in the same way.
        assertEquals(R.drawable.audio_off, image(click));
        assertFalse(activity.getSharedPreferences("ANDROID_UTIL_CODE", 0).getBoolean("clickIsSong", true));

        // Exit both closes the dialog and finishes the activity.
        options.findViewById(R.id.exit_app).performClick();
        assertFalse(options.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsThePictureOfTheScene() {
        MengActivity2 activity = open(fromEditor1());
        arc(activity, R.id.ArcMenuShare);
        // Share first writes the scene as image.jpg under faceDirPath; the path is joined without
        // a separator, so faceDirPath must end with one.
        File picture = new File(activity.faceDirPath + "image.jpg");
        assertTrue(sky(BitmapFactory.decodeFile(picture.getPath()).getPixel(10, 10)));
        // The chooser wraps the ACTION_SEND intent as EXTRA_INTENT, and its stream Uri ends with
        // the written file's name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(picture.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void wallpaperIsSetFromTheSceneOnConfirm() throws Exception {
        MengActivity2 activity = open(fromEditor1());
        arc(activity, R.id.ArcMenuWallpaper);
        TabSelectDialog confirm = (TabSelectDialog) ShadowDialog.getLatestDialog();
        // Wallpaper asks first with the object_setting title; only OK sets the system wallpaper
        // from the scene and shows the toast.
        assertEquals(R.mipmap.object_setting, confirm.titleRes);
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(confirm.isShowing());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(sky(wallpaper.getPixel(10, 10)));
        assertEquals(activity.getString(R.string.toast_set_bg_ok), ShadowToast.getTextOfLatestToast());
    }

    /** Taps save and confirms. */
    static void save(MengActivity2 activity) {
        // Save asks first; the dialog's title resource tells it apart from the wallpaper confirm.
        activity.findViewById(R.id.meng2_act_save).performClick();
        TabSelectDialog confirm = (TabSelectDialog) ShadowDialog.getLatestDialog();
        assertEquals(R.mipmap.save, confirm.titleRes);
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
    }

    static String[] saved() {
        String[] names = new File(AppStorage.getStorageDir(app()) + "/myFace2").list();
        // File.list returns null when myFace2 does not exist yet, so that case reads as no
        // pictures.
        return names == null ? new String[0] : names;
    }

    @Test
    public void saveKeepsANewPictureWithItsScene() throws Exception {
        MengActivity2 activity = open(fromEditor1());
        // PROPS item 1 adds a prop, so the stored scene holds the background at index 0 and the
        // prop at index 1.
        tapItem(activity, PROPS, 1);
        save(activity);
        assertEquals(1, saved().length);
        assertTrue(saved()[0].matches("photo\\d+\\.jpg"));
        String key = AppStorage.getStorageDir(app()) + "/myFace2/" + saved()[0];
        assertTrue(sky(BitmapFactory.decodeFile(key).getPixel(10, 10)));
        // The scene list is stored with the picture's full path as key and is read back with an
        // unchecked cast.
        ArrayList<ImageInfo> scene = (ArrayList<ImageInfo>) PropertyStore.getInstance(app()).read(key);
        assertEquals("deco/b/d01.png", scene.get(1).Filename);
    }

    @Test
    public void saveOfALoadedSceneOverwritesItOnce() throws Exception {
        // The first save of a scene opened from the gallery writes over its picture, so only
        // photo1.jpg remains and restoreMode is false afterwards. A second save then adds a new
        // picture, making 2.
        String key = savedScene(new ImageInfo(0, null, 0, "bg/bg02.png", 1L));
        MengActivity2 activity = open(fromGallery(key));
        save(activity);
        assertEquals(Arrays.asList("photo1.jpg"), Arrays.asList(saved()));
        assertFalse(activity.restoreMode);
        save(activity);
        assertEquals(2, saved().length);
    }

    @Test
    public void resetBringsBackTheDefaultSceneAfterConfirming() throws Exception {
        MengActivity2 activity = open(fromGallery(savedScene(new ImageInfo(0, null, 0, "bg/bg02.png", 1L))));
        // Reset asks through a ResetDialog titled reset_config.
        activity.findViewById(R.id.meng1_act_reset).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ResetDialog);
        assertEquals(R.mipmap.reset_config, ((ResetDialog) confirm).titleRes);
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
        // Confirming does not change the scene at once: it still holds bg02 until the main looper
        // runs 330 ms on. By then the default bg01 scene is back and restoreMode is off.
        assertEquals(Arrays.asList("bg/bg02.png"), scene());
        ShadowLooper.idleMainLooper(330, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("bg/bg01.png"), scene());
        assertFalse(activity.restoreMode);
    }
}
