/*
 * Drives the editor's canvas through Robolectric with synthetic touches given in view pixels, then
 * checks scene pixels, the trash hint's colour and the saved scene list. Each test opens the
 * editor and adds props by tapping cells of the props page. It then drags, pinches or drops them;
 * at the 0.6 scale a view move of 60 px is a scene move of 100 px. The pinch helper builds a
 * two-finger event and idles the main looper, so posted work runs before the checks. SKY and
 * YELLOW are also used by the colour and entry tests.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.model.ImageInfo;
import app.util.AppStorage;

import java.util.Arrays;

import org.junit.Test;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moving pieces on the canvas and deleting them on the trash, and the burst on
 * touch-up. The canvas view is 360 px wide and shows the 600 px scene: view = scene * 0.6.
 */
public class MengActivity2CanvasTest extends Editor2TestBase {
    /**
     * SKY is what the default background shows where no piece lies; YELLOW is the disc the first
     * prop draws, centred at scene (120,120).
     */
    static final int SKY = 0xffbbdefb, YELLOW = 0xffffeb3b;

    /**
     * The cast holds only while the hint's background is a ColorDrawable; any other drawable would
     * throw ClassCastException.
     */
    static int hint(MengActivity2 activity) {
        return ((ColorDrawable) activity.deleteHint.getBackground()).getColor();
    }

    @Test
    public void dragMovesThePieceAndTheTrashDeletesIt() {
        MengActivity2 activity = open(fromEditor1());
        tapItem(activity, PROPS, 1);
        assertEquals(YELLOW, pixel(activity, 120, 120));

        // View (72,72) is scene (120,120), the disc's centre, so the canvas takes the touch and
        // the delete hint shows while the piece is held.
        assertTrue(touch(activity, ACTION_DOWN, 72, 72));
        assertEquals(View.VISIBLE, activity.deleteHint.getVisibility());
        // Moving 60 view px to (132,132) shifts the disc 100 scene px, so its centre goes to
        // (220,220) and its old spot shows the background again.
        touch(activity, ACTION_MOVE, 132, 132);
        touch(activity, ACTION_UP, 132, 132);
        assertEquals(SKY, pixel(activity, 120, 120));
        assertEquals(YELLOW, pixel(activity, 220, 220));
        assertEquals(View.GONE, activity.deleteHint.getVisibility());

        touch(activity, ACTION_DOWN, 132, 132);
        touch(activity, ACTION_MOVE, 280, 340);
        // View (280,340) is scene about (467,567), over the trash; while the held piece is there,
        // the hint takes the stronger red.
        assertEquals(Color.parseColor("#EEFF4040"), hint(activity));
        touch(activity, ACTION_UP, 280, 340);
        // Dropping there removes the piece: (220,220) is background again, and the scene list
        // holds only the background.
        assertEquals(SKY, pixel(activity, 220, 220));
        assertEquals("the deleted piece stays in the scene that is saved", Arrays.asList("bg/bg01.png"), scene());

        tapItem(activity, PROPS, 2);
        // View (288,72) is scene (480,120), where the second prop lies; a plain touch-down shows
        // the paler hint colour.
        touch(activity, ACTION_DOWN, 288, 72);
        assertEquals(Color.parseColor("#EEFFAEB9"), hint(activity));
        touch(activity, ACTION_MOVE, 280, 340);
        assertEquals("the trash stays pale over it after a drop", Color.parseColor("#EEFF4040"), hint(activity));
    }

    @Test
    public void theTrashDeletesTheHeldPieceThoughAnotherCameUnderItMeanwhile() {
        MengActivity2 activity = open(fromEditor1());
        tapItem(activity, PROPS, 1);
        touch(activity, ACTION_DOWN, 72, 72);
        // a second finger adds a piece whose part goes under the held one in the draw order
        tapItem(activity, PROPS, 4);
        // The held piece is still the disc taken at scene (120,120), even though a new part now
        // lies below it in the draw order; the drop must remove the disc.
        touch(activity, ACTION_MOVE, 280, 340);
        touch(activity, ACTION_UP, 280, 340);
        // Scene (466,566) is the trash spot and shows the background. The list keeps both layers
        // of the new prop but not d01, the disc.
        assertEquals(SKY, pixel(activity, 466, 566));
        assertEquals(Arrays.asList("bg/bg01.png", "deco/b/d04.png", "deco/b/d04_back.png"), scene());
    }

    @Test
    public void touchUpBurstsParticlesAtTheFinger() {
        MengActivity2 activity = open(fromEditor1());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int views = decor.getChildCount();
        // The touch-up goes to the activity itself rather than the canvas; the burst counts as
        // exactly one view added to the decor view.
        MotionEvent up = MotionEvent.obtain(0, SystemClock.uptimeMillis(), ACTION_UP, 200, 500, 0);
        activity.dispatchTouchEvent(up);
        assertEquals(views + 1, decor.getChildCount());
    }

    @Test
    public void pinchScalesThePieceAboutTheFirstFinger() {
        MengActivity2 activity = open(fromEditor1());
        tapItem(activity, PROPS, 1);
        // Finger 0 at scene (100,140) on the yellow disc of radius 30 at (120,120); finger 1 moves
        // from 12 to 24 px right of it: twice the size, no turn, so the disc centres on (140,100).
        touch(activity, ACTION_DOWN, 60, 84);
        // The action's index bits say pointer 1 goes down, 12 view px right of finger 0, which is
        // 20 scene px.
        pinch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 72);
        pinch(activity, ACTION_MOVE, 84);
        // (140,50) is 50 px from the new centre, inside the new radius of 60, though it was 73 px
        // from the old centre; (140,190) is 90 px away, outside.
        assertEquals(YELLOW, pixel(activity, 140, 50));
        assertEquals(SKY, pixel(activity, 140, 190));
    }

    @Test
    public void aSceneWhosePersonIsGoneStillTakesTouches() throws Exception {
        // Nothing in this test writes a file at this path; the saved scene's second entry points
        // at it.
        String person = AppStorage.getStorageDir(app()) + "/myFace/photo9.jpg";
        MengActivity2 activity = open(fromGallery(savedScene(new ImageInfo(0, null, 0, "bg/bg01.png", 1L), new ImageInfo(3, null, 1, person, 2L))));
        activity.findViewById(3000 + PEOPLE).performClick();
        // View (180,180) is scene (300,300); the canvas declines the touch, and reaching the
        // assertion means the dispatch did not throw.
        assertFalse(touch(activity, ACTION_DOWN, 180, 180));
    }

    @Test
    public void withoutItsBackgroundTheCanvasLeavesNoTrail() throws Exception {
        // No file is written at this path here, so the saved scene has no background that can be
        // drawn.
        String gone = AppStorage.getStorageDir(app()) + "/bg1.jpg";
        MengActivity2 activity = open(fromGallery(savedScene(new ImageInfo(0, null, 0, gone, 1L))));
        tapItem(activity, PROPS, 1);
        touch(activity, ACTION_DOWN, 72, 72);
        touch(activity, ACTION_MOVE, 132, 132);
        assertEquals(YELLOW, pixel(activity, 220, 220));
        // With no background to paint over it, the disc's old spot at (120,120) must come out
        // fully transparent rather than keep a yellow copy.
        assertEquals(Color.TRANSPARENT, pixel(activity, 120, 120));
    }

    @Test
    public void thePictureWithoutBackgroundLeavesItOut() {
        MengActivity2 activity = open(fromEditor1());
        tapItem(activity, PROPS, 1);
        // The bitmap is in scene pixels: (120,120) is the disc's centre, and (300,300) has no
        // piece, so it is transparent rather than SKY.
        Bitmap picture = activity.faceView.getNoBgBitmap();
        assertEquals(Color.TRANSPARENT, picture.getPixel(300, 300));
        assertEquals(YELLOW, picture.getPixel(120, 120));
        // Making that bitmap must not leave the background out of the canvas: after a redraw,
        // (300,300) shows SKY again.
        activity.faceView.Draw();
        assertEquals(SKY, pixel(activity, 300, 300));
    }

    /** Finger 0 stays at view (60,84); finger 1 is at (x1,84). */
    static void pinch(MengActivity2 activity, int action, float x1) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 60;
        at[0].y = 84;
        at[1].x = x1;
        at[1].y = 84;
        // Arguments: down time 0, two pointers, x and y precision 1, and zero for the meta,
        // button, device, edge, source and flag fields.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.canvasView.dispatchTouchEvent(event);
        // Idling runs whatever the touch posted to the main looper before the caller reads pixels.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
