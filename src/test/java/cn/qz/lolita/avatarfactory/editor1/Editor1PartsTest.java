/*
 * Exercises editor 1's part picking across its canvas layers: 0 background, 1 back hair, 2 face, 3
 * clothes, 4 hair and 5 decorations. Each test opens the editor as a new user, taps cells through
 * tap and reads the design back with part. Under NATIVE graphics, some tests also compare pixels
 * of the editor's bitmap. The history test checks the undo and redo stacks and their icons. Random
 * and reset each replace several layers at once, and the photo test runs the picker and then the
 * save.
 */
package cn.qz.lolita.avatarfactory.editor1;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.model.ImageInfo;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.gson.DataNode;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking parts, undo and redo, random, reset, the photo background. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Editor1PartsTest extends Editor1Base {

    @Test
    public void aPickedPartIsDrawnAndClearRemovesTheTabsParts() throws Exception {
        MengActivity1 m = open();
        tap(m, FACE, 1);
        assertEquals("face/b/f02.png", part(2));
        // face/b/f02.png sits at 170,140 (config_rect.txt); its middle is the canvas' 300,280
        Bitmap face;
        try (InputStream in = m.getAssets().open("face/b/f02.png")) {
            face = BitmapFactory.decodeStream(in);
        }
        // Canvas point 300,280 minus the part's offset of 170,140 gives the image's own pixel
        // 130,140.
        assertEquals(face.getPixel(130, 140), m.faceView.getBitmap().getPixel(300, 280));
        // hair's clear item takes the hair and the back hair that came with it
        tap(m, HAIR, 0);
        // Clearing hair empties layer 4 and layer 1 together.
        assertNull(part(4));
        assertNull(part(1));
    }

    @Test
    public void aDeleteAddPartTappedTwiceIsRemoved() {
        MengActivity1 m = open();
        tap(m, CLOTHES, 1);
        assertEquals("clothes/b/c02.png", part(3));
        // A second tap on the worn clothes item takes it off rather than keeping it.
        tap(m, CLOTHES, 1);
        assertNull(part(3));
    }

    @Test
    public void aMultiImageTabKeepsEachPartUntilItsClearItem() {
        MengActivity1 m = open();
        tap(m, DECO, 1);
        tap(m, DECO, 2);
        tap(m, DECO, 2);
        int decos = 0;
        for (ImageInfo info : MengActivity1.imageInfos) {
            decos += info.sencePos == 5 ? 1 : 0;
        }
        // Each tap adds a layer-5 part, even a repeat of item 2, so three decorations are on the
        // canvas; item 0 clears them all.
        assertEquals(3, decos);
        tap(m, DECO, 0);
        assertNull(part(5));
    }

    @Test
    public void undoAndRedoWalkTheHistoryAndANewEditDropsTheRedos() {
        MengActivity1 m = open();
        // A new editor starts with nothing to undo, so the undo icon is disabled.
        assertEquals(R.mipmap.undo_dis, shadowOf(m.undoIcon.getDrawable()).getCreatedFromResId());
        tap(m, FACE, 1);
        tap(m, CLOTHES, 1);
        click(m, R.id.ib_action_undo);
        click(m, R.id.ib_action_undo);
        assertEquals("face/b/f01.png", part(2));
        assertEquals("clothes/b/c01.png", part(3));
        // Two undos walk back to the opening design and disable undo again.
        assertEquals(R.mipmap.undo_dis, shadowOf(m.undoIcon.getDrawable()).getCreatedFromResId());
        click(m, R.id.ib_action_redo);
        assertEquals("face/b/f02.png", part(2));
        assertEquals("clothes/b/c01.png", part(3));
        // One redo is left after redoing the face, so the redo icon stays enabled.
        assertEquals(R.mipmap.redo, shadowOf(m.redoIcon.getDrawable()).getCreatedFromResId());
        tap(m, HAIR, 0);
        // A new edit made after undoing discards every redo.
        assertTrue(m.redoStack.isEmpty());
        assertEquals(R.mipmap.redo_dis, shadowOf(m.redoIcon.getDrawable()).getCreatedFromResId());
        click(m, R.id.ib_action_undo);
        // Undoing the hair clear brings back h01 and leaves the redone face in place.
        assertEquals("hair/b/h01.png", part(4));
        assertEquals("face/b/f02.png", part(2));
    }

    @Test
    public void randomTakesOnePartPerListAndSkipsItemsWithoutAnImage() {
        MengActivity1 m = open();
        tap(m, FACE, 1);
        // every list's first item: bg's photo item gives way to its second, the clear items give nothing
        m.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        click(m, R.id.ib_action_random);
        // The first background cell is the photo item, so bg01 from the second cell is chosen; the
        // tapped f02 face gives way to f01.
        assertEquals("bg/bg01.png", part(0));
        assertEquals("face/b/f01.png", part(2));
        assertEquals("clothes/b/c01.png", part(3));
        assertNull(part(4));
        assertNull(part(5));
        // A random design leaves no undo history, even though a face had been tapped before it.
        assertTrue(m.undoStack.isEmpty());
    }

    @Test
    public void resetAsksThenBringsBackTheDefaultLook() {
        MengActivity1 m = open();
        tap(m, FACE, 1);
        tap(m, HAIR, 0);
        click(m, R.id.ib_action_reset);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        idle(400);
        // The defaults return, back hair included, and the history is emptied.
        assertEquals("face/b/f01.png", part(2));
        assertEquals("hair/b/h01.png", part(4));
        assertEquals("hair/b/h01_back.png", part(1));
        assertTrue(m.undoStack.isEmpty());
    }

    @Test
    public void thePhotoItemPicksAPhotoThatBecomesTheWholeBackgroundAgainFromItsCellAndIsSaved() throws Exception {
        MengActivity1 m = open();
        tap(m, BG, 0);
        assertEquals("the photo item is no part of the design", "bg/bg01.png", part(0));
        // a photo wider than the canvas and less high
        Bitmap photo = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The photo is written to the public Pictures directory as the only picture there, so it
        // is the picker's first item.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickFirst(m);
        idle(10);
        String background = part(0);
        // Layer 0 now holds the path of an existing file, and the background page's last cell uses
        // that same path as its icon.
        assertTrue(new File(background).exists());
        ArrayList<DataNode> bgItems = ((ImageViewFragment) m.pageAdapter.getItem(BG)).dataNodes;
        assertEquals(background, bgItems.get(bgItems.size() - 1).getIcon());
        // At its own size the 500-pixel-high photo would end at y 500; red at y 550 shows it was
        // scaled to fill the canvas.
        assertEquals(Color.RED, m.faceView.getBitmap().getPixel(20, 550));
        // an asset background, then the photo's cell again
        tap(m, BG, 1);
        tap(m, BG, bgItems.size() - 1);
        // Tapping the photo's cell again after an asset background puts the photo back.
        assertEquals(Color.RED, m.faceView.getBitmap().getPixel(20, 550));
        Editor1SaveMenuTest.save(m);
        // The saved image is the first file in the editor's face directory, decoded to check that
        // the background survived saving.
        File saved = new File(m.faceDirPath).listFiles()[0];
        int kept = BitmapFactory.decodeFile(saved.getPath()).getPixel(20, 550);
        assertTrue("red, give or take JPEG", Color.red(kept) > 240 && Color.green(kept) + Color.blue(kept) < 16);
    }
}
