/*
 * Tests the props page's colour panel. A touched piece's whole group is recoloured by a swatch or
 * by the picker dialog, and the panel closes on back. hatTouched sets up the shared start: a hat,
 * then the yellow disc, the hat selected and the panel open. Canvas pixels are compared with near
 * rather than exactly. The colorTo field on MengActivity2.sceneItems holds the red, green and blue
 * a part was given, and it must survive saving, loading and recreation.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import app.model.ImageInfo;
import app.util.AppStorage;

import cn.qz.lolita.avatarfactory.R;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The colour panel of the props page, its swatches and the picker. The hat has a brim at
 * scene (230,200) 140x24 and a crown behind it at (260,140) 80x70, both indigo.
 */
public class MengActivity2ColourTest extends Editor2TestBase {
    /**
     * INDIGO is the hat's own colour; RED is what swatch 2 gives.
     */
    static final int INDIGO = 0xff3f51b5, RED = Color.rgb(200, 40, 40);

    /** A hat and then the yellow disc; then the hat is touched, so its group gets the colour. */
    static MengActivity2 hatTouched() {
        MengActivity2 activity = open(fromEditor1());
        tapItem(activity, PROPS, 4);
        tapItem(activity, PROPS, 1);
        // View (180,127) is scene (300,212), inside the brim's 230–370 by 200–224, so the hat is
        // picked even though the disc was added after it.
        touch(activity, ACTION_DOWN, 180, 127);
        touch(activity, ACTION_UP, 180, 127);
        activity.toggleIcon.performClick();
        return activity;
    }

    static void tapSwatch(MengActivity2 activity, int pos) {
        // Until the colour list has laid out its rows, findViewHolderForAdapterPosition returns
        // null; idling lets that layout run.
        shadowOf(Looper.getMainLooper()).idle();
        activity.colorList.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    @Test
    public void swatchColoursEveryLayerOfTheTouchedGroupOnly() {
        MengActivity2 activity = hatTouched();
        assertEquals(View.VISIBLE, activity.colorList.getVisibility());
        assertEquals(View.GONE, activity.mainTabLayout.getVisibility());
        tapSwatch(activity, 2);
        // (300,212) is in the brim and (300,160) in the crown, 260–340 by 140–210; the disc at
        // (120,120) keeps its yellow.
        assertTrue(near(pixel(activity, 300, 212), RED));
        assertTrue("the crown", near(pixel(activity, 300, 160), RED));
        assertEquals(MengActivity2CanvasTest.YELLOW, pixel(activity, 120, 120));
        // Items 1 and 2, after the background at 0, are the hat's two layers, and both store the
        // red.
        for (ImageInfo part : MengActivity2.sceneItems.subList(1, 3)) {
            assertEquals(Arrays.asList(200, 40, 40), part.colorTo);
        }

        // Back closes the panel first: the list becomes invisible, the tabs return, and the editor
        // does not finish.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.colorList.getVisibility());
        assertEquals(View.VISIBLE, activity.mainTabLayout.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void clearSwatchOrASecondTapTakesTheColourOff() {
        MengActivity2 activity = hatTouched();
        tapSwatch(activity, 2);
        // Swatch 1 is the clear one and restores the hat's own indigo; tapping swatch 3 twice
        // tints the hat blue and then takes the tint off.
        tapSwatch(activity, 1);
        assertEquals(INDIGO, pixel(activity, 300, 212));
        tapSwatch(activity, 3);
        assertTrue(near(pixel(activity, 300, 212), Color.rgb(40, 110, 220)));
        tapSwatch(activity, 3);
        assertEquals(INDIGO, pixel(activity, 300, 212));
    }

    @Test
    public void swatchWithoutAPieceToColourSaysSo() {
        MengActivity2 activity = open(fromEditor1());
        activity.findViewById(3000 + PROPS).performClick();
        activity.toggleIcon.performClick();
        // With no piece touched there is nothing to colour, so a swatch only shows the no_more
        // toast.
        tapSwatch(activity, 2);
        assertEquals(activity.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerColoursAsItTurnsAndOkKeepsThePick() {
        MengActivity2 activity = hatTouched();
        // Swatch 0 opens the picker dialog instead of applying a colour.
        tapSwatch(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPicker picker = dialog.findViewById(R.id.picker);
        picker.setColor(Color.rgb(20, 200, 20));
        // The OR sets alpha to 0xff, so the pick can be compared with an opaque canvas pixel.
        int picked = picker.getColor() | 0xff000000;
        // The crown follows the picker before OK is pressed.
        assertTrue(near(pixel(activity, 300, 160), picked));

        dialog.findViewById(R.id.okBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(near(pixel(activity, 300, 160), picked));
        List<Integer> rgb = Arrays.asList(Color.red(picked), Color.green(picked), Color.blue(picked));
        // Item 2, one of the hat's layers, stores the pick's red, green and blue.
        assertEquals(rgb, MengActivity2.sceneItems.get(2).colorTo);
        // a colour group tap, a save, a load from the gallery and a recreation keep it
        activity.colorViews[0].performClick();
        assertEquals(rgb, MengActivity2.sceneItems.get(2).colorTo);
        MengActivity2MenuTest.save(activity);
        // Loads the first file that the save wrote under myFace2, as the gallery would.
        ActivityController<MengActivity2> loaded = start(fromGallery(AppStorage.getStorageDir(app()) + "/myFace2/" + MengActivity2MenuTest.saved()[0]));
        assertEquals(rgb, MengActivity2.sceneItems.get(2).colorTo);
        loaded.recreate();
        ready(loaded.get());
        // Idling 700 ms lets the recreated editor restore and redraw before the crown is checked.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertTrue(near(pixel(loaded.get(), 300, 160), picked));
    }
}
