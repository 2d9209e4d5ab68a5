/*
 * Robolectric tests of the gallery screen over pictures written into myFace2 the way editor 2
 * names them. gallery() writes the files, starts the home screen and follows its transform button
 * into PhotoActivity, so each test reaches the gallery as a user does. mark and tap read and drive
 * the grid. A tap opens the preview dialog, and the tests press its delete, load, share and
 * set-wallpaper buttons, then check files, started intents, toasts, the wallpaper bitmap and the
 * check marks.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import app.ui.dialog.PreviewDialog;
import app.ui.dialog.TabSelectDialog;
import app.util.AppStorage;
import avatar.maker.app.core.event.ClickSoundToggleEvent;

import cn.qz.lolita.avatarfactory.AppTestBase;
import cn.qz.lolita.avatarfactory.R;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery's jobs on pictures saved as editor 2 saves them. */
public class PhotoActivityTest extends AppTestBase {
    /**
     * myFace2 under the application's storage dir, the folder editor 2 saves into and the gallery
     * lists.
     */
    private final File dir = new File(AppStorage.getStorageDir(RuntimeEnvironment.getApplication()) + "/myFace2");

    /** Saves scenes as editor 2 does, then opens the gallery as the home screen's transform does. */
    private PhotoActivity gallery(int pictures) throws Exception {
        // FileOutputStream does not create parent folders, so the folder is made first.
        dir.mkdirs();
        for (int i = 0; i < pictures; i++) {
            // Names are the fixed prefix plus the index: i = 1 gives photo1600000000001.jpg, which
            // later tests delete and load by name.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "photo160000000000" + i + ".jpg"))) {
                // Each picture is a blank 60x60 JPEG at quality 90; try-with-resources closes the
                // stream before the gallery reads the file.
                Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // setup runs the home activity through create, start and resume, so its views exist to be
        // clicked.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.transform).performClick();
        return follow(home, PhotoActivity.class);
    }

    private static int mark(PhotoActivity gallery, int cell) {
        // Resource id of the check view's background: checked for the selected cell, check for the
        // others.
        View check = gallery.gridView.getChildAt(cell).findViewById(R.id.param_chk_photocheck);
        return shadowOf(check.getBackground()).getCreatedFromResId();
    }

    private static PreviewDialog tap(PhotoActivity gallery, int cell) {
        GridView grid = gallery.gridView;
        // performItemClick gets cell as both position and id; the latest dialog is then taken to
        // be the preview.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        return (PreviewDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withNothingSavedTheTipShows() throws Exception {
        PhotoActivity gallery = gallery(0);
        // With an empty folder the tip shows and the grid is hidden.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.Tip).getVisibility());
        assertEquals(View.GONE, gallery.gridView.getVisibility());
    }

    @Test
    public void savedPicturesShowWithTheFirstSelected() throws Exception {
        PhotoActivity gallery = gallery(2);
        assertEquals(View.GONE, gallery.findViewById(R.id.Tip).getVisibility());
        assertEquals(2, gallery.gridView.getChildCount());
        // On open, the first picture is the selected one.
        assertEquals(R.drawable.checked, mark(gallery, 0));
        assertEquals(R.drawable.check, mark(gallery, 1));
    }

    @Test
    public void tapPreviewsInOneDialogAndMovesTheMark() throws Exception {
        PhotoActivity gallery = gallery(2);
        PreviewDialog preview = tap(gallery, 1);
        assertTrue(preview.isShowing());
        // The preview shows the same bitmap instance the gallery holds as currentBitmap, and the
        // mark moves to the tapped cell.
        assertSame(gallery.currentBitmap, preview.bitmap);
        assertEquals(R.drawable.check, mark(gallery, 0));
        assertEquals(R.drawable.checked, mark(gallery, 1));
        preview.dismiss();
        // A later tap reuses the same dialog instance and gives it the new bitmap.
        assertSame(preview, tap(gallery, 0));
        assertSame(gallery.currentBitmap, preview.bitmap);
        assertEquals(R.drawable.checked, mark(gallery, 0));
        assertEquals(R.drawable.check, mark(gallery, 1));
    }

    @Test
    public void afterTheGridScrollsAwayAndBackATapStillLeavesOneMark() throws Exception {
        PhotoActivity gallery = gallery(30);
        // Scrolling far down and back makes the grid rebind its cells; after one tap, exactly cell
        // 1 may show checked.
        gallery.gridView.scrollListBy(2000);
        gallery.gridView.scrollListBy(-2000);
        tap(gallery, 1);
        for (int cell = 0; cell < gallery.gridView.getChildCount(); cell++) {
            assertEquals(cell == 1 ? R.drawable.checked : R.drawable.check, mark(gallery, cell));
        }
    }

    @Test
    public void deleteAsksThenDeletesAndRefreshes() throws Exception {
        PhotoActivity gallery = gallery(2);
        PreviewDialog preview = tap(gallery, 1);
        preview.findViewById(R.id.delete).performClick();
        TabSelectDialog confirm = (TabSelectDialog) ShadowDialog.getLatestDialog();
        // Delete asks first with the text_delete_one title; the file stays until OK is pressed.
        assertEquals(R.mipmap.text_delete_one, confirm.titleRes);
        assertTrue(new File(dir, "photo1600000000001.jpg").exists());
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(new File(dir, "photo1600000000001.jpg").exists());
        assertEquals(1, gallery.adapter.getCount());
        // Removing cell 1 of 2 leaves one picture, selects index 0 and closes the preview.
        assertEquals(0, gallery.selectedIndex);
        assertFalse(preview.isShowing());
    }

    @Test
    public void deleteOfAPictureAlreadyGoneOnlyToasts() throws Exception {
        PhotoActivity gallery = gallery(1);
        PreviewDialog preview = tap(gallery, 0);
        // The file is removed outside the app, so delete finds nothing; it only toasts and opens
        // no confirm dialog.
        assertTrue(new File(dir, "photo1600000000000.jpg").delete());
        preview.findViewById(R.id.delete).performClick();
        assertEquals("file not exist or not select", ShadowToast.getTextOfLatestToast());
        assertSame(preview, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loadOpensTheSceneInEditorTwoAndCloses() throws Exception {
        PhotoActivity gallery = gallery(2);
        tap(gallery, 1).findViewById(R.id.load).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MengActivity2.class.getName(), intent.getComponent().getClassName());
        // Load starts editor 2 with fromPhoto set to true and the picture's path as "Key", then
        // the gallery finishes.
        assertTrue(intent.getBooleanExtra("fromPhoto", false));
        assertEquals(new File(dir, "photo1600000000001.jpg").getPath(), intent.getStringExtra("Key"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void shareSendsThePictureThroughTheFileProvider() throws Exception {
        PhotoActivity gallery = gallery(1);
        tap(gallery, 0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri under the app's FileProvider authority rather than a file
        // path, and its path ends with the folder and the picture's name.
        assertEquals("content", uri.getScheme());
        assertEquals("cn.qz.lolita.avatarfactory.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/myFace2/photo1600000000000.jpg"));
    }

    @Test
    public void setWallpaperAsksThenSetsThePreviewedPicture() throws Exception {
        PhotoActivity gallery = gallery(1);
        tap(gallery, 0).findViewById(R.id.set_wallpaper).performClick();
        TabSelectDialog confirm = (TabSelectDialog) ShadowDialog.getLatestDialog();
        // Set wallpaper confirms with object_setting; OK sets currentBitmap's pixels as the system
        // wallpaper and shows the toast.
        assertEquals(R.mipmap.object_setting, confirm.titleRes);
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue(gallery.currentBitmap.sameAs(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        assertEquals(gallery.getString(R.string.toast_set_bg_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCloses() throws Exception {
        PhotoActivity gallery = gallery(0);
        // The back button finishes the gallery.
        gallery.findViewById(R.id.back).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void clickSoundFollowsTheToggleEvent() throws Exception {
        PhotoActivity gallery = gallery(0);
        // The click sound starts on and follows each ClickSoundToggleEvent posted on the default
        // EventBus.
        assertTrue(gallery.clickIsSong);
        EventBus.getDefault().post(new ClickSoundToggleEvent(false));
        assertFalse(gallery.clickIsSong);
    }
}
