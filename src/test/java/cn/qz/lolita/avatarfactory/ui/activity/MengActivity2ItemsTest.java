/*
 * Robolectric tests of editor 2's tab strip and item pages. Each test opens the activity, taps
 * tabs, cells or buttons, and then checks the pager, the tab icons, the scene list, canvas pixels,
 * files on disk or the next started activity. The static helpers read state back out: adapter
 * counts, drawable bitmaps and shadow resource ids. addPhoto and avatar put a picked photo or a
 * saved avatar on disk first, and avatars are written before open so the people page lists them.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppStorage;
import app.util.BitmapLoader;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabs and their items. */
public class MengActivity2ItemsTest extends Editor2TestBase {
    /**
     * Opaque colour expected at both sampled canvas points once PROPS item 4 is on the scene.
     */
    static final int INDIGO = 0xff3f51b5;

    /**
     * Number of cells on a page, read from the adapter of the ImageViewFragment that the pager
     * adapter returns for that index. It includes the page's fixed first cell: the people page
     * with two avatars counts 3.
     */
    static int count(MengActivity2 activity, int page) {
        return ((ImageViewFragment) activity.pageAdapter.getItem(page)).getAdapter().getItemCount();
    }

    /**
     * Bitmap behind an ImageView; the cast throws ClassCastException if the view holds any
     * drawable other than a BitmapDrawable.
     */
    static Bitmap icon(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Resource id that the colour button's drawable was created from, as recorded by its
     * Robolectric shadow.
     */
    static int colourButton(MengActivity2 activity) {
        return shadowOf(activity.toggleIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabTapOrSwipeShowsItsPage() {
        MengActivity2 activity = open(fromEditor1());
        // Tab views carry id 3000 plus their page index, so this clicks the props tab.
        activity.findViewById(3000 + PROPS).performClick();
        assertEquals(PROPS, activity.pager.getCurrentItem());
        // The selected tab swaps to its "_p" icon while the others keep the plain one; sameAs
        // compares pixels, not instances.
        assertTrue(icon(activity.thumbViews[PROPS]).sameAs(BitmapLoader.loadIcon(activity, "icon/tab/props_p.png")));
        assertTrue(icon(activity.thumbViews[BG]).sameAs(BitmapLoader.loadIcon(activity, "icon/tab/bg.png")));
        // The colour button shows a different drawable per page: nofill on props, nocolor on
        // people.
        assertEquals(R.mipmap.nofill, colourButton(activity));

        // Moving the pager directly, as a swipe does, must update pageIndex and the icons too.
        activity.pager.setCurrentItem(PEOPLE);
        assertEquals(PEOPLE, activity.pageIndex);
        assertTrue(icon(activity.thumbViews[PEOPLE]).sameAs(BitmapLoader.loadIcon(activity, "icon/tab/people_p.png")));
        assertEquals(R.mipmap.nocolor, colourButton(activity));
    }

    @Test
    public void itemTapAddsThePieceWithItsPartsAndClearRemovesThem() {
        MengActivity2 activity = open(fromEditor1());
        tapItem(activity, PROPS, 4);
        // Item 4 adds the piece together with its back part, so the scene grows from the
        // background alone to three entries.
        assertEquals(Arrays.asList("bg/bg01.png", "deco/b/d04.png", "deco/b/d04_back.png"), scene());
        // Both parts of the piece are expected to carry the same time value.
        assertEquals(MengActivity2.sceneItems.get(1).time, MengActivity2.sceneItems.get(2).time);
        assertEquals(INDIGO, pixel(activity, 300, 212));
        assertEquals(INDIGO, pixel(activity, 300, 160));

        // Item 0 on the props page clears the added pieces, leaving only the background, and the
        // sampled point shows the sky again.
        tapItem(activity, PROPS, 0);
        assertEquals(Arrays.asList("bg/bg01.png"), scene());
        assertEquals(MengActivity2CanvasTest.SKY, pixel(activity, 300, 160));
    }

    @Test
    public void firstPersonItemGoesBackToEditor1() {
        MengActivity2 activity = open(fromEditor1());
        // Cell 0 of the people page edits no person; it starts editor 1 and finishes this screen.
        tapItem(activity, PEOPLE, 0);
        assertEquals(MengActivity1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addPersonGoesBackToEditor1() {
        MengActivity2 activity = open(fromEditor1());
        activity.findViewById(R.id.meng2_act_addperson).performClick();
        assertEquals(MengActivity1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Picks a photo, red above and blue below, with the photo item; returns the copy the app keeps. */
    static String addPhoto(MengActivity2 activity, int width, int height) {
        String photo = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/photo.png";
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Blue fills the rows from height / 2 down, so an 800x500 picture is red for rows 0–249
        // and blue for rows 250–499.
        new Canvas(picture).drawRect(0, height / 2, width, height, blue);
        AppStorage.saveBitmap(picture, photo);
        // BG cell 0 is the photo item; pickFirst then chooses the photo just saved.
        tapItem(activity, BG, 0);
        pickFirst(activity);
        // The new background is the last scene item, and its Filename is the app's own copy, not
        // the picked file.
        return MengActivity2.sceneItems.get(MengActivity2.sceneItems.size() - 1).Filename;
    }

    @Test
    public void photoItemMakesAPickedPhotoTheBackgroundThatShowsAgainFromItsCellAndIsSaved() throws Exception {
        MengActivity2 activity = open(fromEditor1());
        String kept = addPhoto(activity, 800, 500);
        // The kept copy goes straight into the storage dir, named bg plus digits with a .jpg
        // extension.
        assertEquals(new File(AppStorage.getStorageDir(activity)), new File(kept).getParentFile());
        assertTrue(new File(kept).getName().matches("bg\\d+\\.jpg"));
        // Colours are compared with near rather than equality, since the kept copy is a JPEG.
        assertTrue(near(pixel(activity, 300, 100), Color.RED));
        assertTrue(near(pixel(activity, 300, 500), Color.BLUE));
        // Adding the photo appends a fourth cell to the background page, at index 3.
        assertEquals(4, count(activity, BG));
        // an asset background, then the photo's cell again
        tapItem(activity, BG, 1);
        tapItem(activity, BG, 3);
        assertTrue(near(pixel(activity, 300, 100), Color.RED));
        MengActivity2MenuTest.save(activity);
        // saved()[0] is the only file in myFace2 after this single save, and point (300, 500) must
        // come out blue from the photo's lower half.
        String saved = AppStorage.getStorageDir(app()) + "/myFace2/" + MengActivity2MenuTest.saved()[0];
        assertTrue(near(BitmapFactory.decodeFile(saved).getPixel(300, 500), Color.BLUE));
    }

    @Test
    public void longPressOnAnAddedBackgroundDeletesIt() {
        MengActivity2 activity = open(fromEditor1());
        String kept = addPhoto(activity, 600, 600);
        // Cell 1 is an asset background, so a long press on it opens no dialog.
        cell(activity, BG, 1).performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        cell(activity, BG, 3).performLongClick();
        // Item 0 of the long-press dialog deletes the background: the kept file goes and the page
        // drops back to 3 cells.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(new File(kept).exists());
        assertEquals(3, count(activity, BG));
    }

    static String avatar(String name) {
        // Avatars are blank 60x60 bitmaps in the storage dir's myFace folder.
        String path = AppStorage.getStorageDir(app()) + "/myFace/" + name;
        AppStorage.saveBitmap(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888), path);
        return path;
    }

    @Test
    public void personCellDeletesItsAvatarAndTheOthersKeepTheirButtons() {
        String first = avatar("photo1.jpg");
        avatar("photo2.jpg");
        MengActivity2 activity = open(fromEditor1());
        // Cell 0 is the people page's fixed first cell, and it hides the person_rl buttons.
        assertEquals(View.GONE, cell(activity, PEOPLE, 0).findViewById(R.id.person_rl).getVisibility());
        // Cell 1 holds photo1.jpg; deleting it removes the file and leaves 3 - 1 = 2 cells.
        cell(activity, PEOPLE, 1).findViewById(R.id.imgView_delete).performClick();
        assertFalse(new File(first).exists());
        assertEquals(2, count(activity, PEOPLE));
        // The avatar that moves up into index 1 must still show its buttons.
        assertEquals(View.VISIBLE, cell(activity, PEOPLE, 1).findViewById(R.id.person_rl).getVisibility());
    }

    @Test
    public void personCellsScrolledIntoTheAddCellsPlaceKeepTheirButtons() {
        // Twenty avatars make the list longer than the screen, so scrolling reuses cell views.
        for (int i = 1; i <= 20; i++) {
            avatar("photo" + i + ".jpg");
        }
        MengActivity2 activity = open(fromEditor1());
        RecyclerView list = (RecyclerView) cell(activity, PEOPLE, 0).getParent();
        // After a 2000 px scroll, views that once held the first cell are reused for avatars, and
        // each visible child must show person_rl.
        list.scrollBy(0, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.person_rl).getVisibility());
        }
    }

    @Test
    public void personCellEditsItsAvatarInEditor1() {
        String path = avatar("photo1.jpg");
        MengActivity2 activity = open(fromEditor1());
        cell(activity, PEOPLE, 1).findViewById(R.id.imgView_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // Edit starts editor 1 for a result with request code 13, passing the avatar's path as
        // "Key" and fromMain as true, and this screen finishes.
        assertEquals(13, edit.requestCode);
        assertEquals(MengActivity1.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(path, edit.intent.getStringExtra("Key"));
        assertTrue(edit.intent.getBooleanExtra("fromMain", false));
        assertTrue(activity.isFinishing());
    }
}
