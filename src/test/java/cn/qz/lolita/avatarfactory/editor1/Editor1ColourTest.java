/*
 * Exercises editor 1's colour panel on the hair page, where a swatch colours both the hair on
 * layer 4 and the back hair on layer 1. openPanelOnHair opens the editor, switches to hair and
 * opens the panel. swatch taps a cell of the colour list. colourOf reads a layer's colorTo, which
 * is null when the layer is uncoloured, and fails if the layer is absent. NATIVE graphics lets the
 * tests compare real canvas pixels.
 */
package cn.qz.lolita.avatarfactory.editor1;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.ImageInfo;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import com.larswerkman.holocolorpicker.ColorPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The colour panel, its group icons and swatches. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Editor1ColourTest extends Editor1Base {
    /**
     * Swatch 2's colour, as the RGB list that a layer's colorTo holds.
     */
    static final List<Integer> RED = Arrays.asList(200, 40, 40);

    static MengActivity1 openPanelOnHair() {
        MengActivity1 m = open();
        m.tabIcons[HAIR].performClick();
        idle(100);
        click(m, R.id.ib_action_color);
        return m;
    }

    static void swatch(MengActivity1 m, int position) {
        // Idling first lets the list bind its cells; an unbound position has no holder, and the
        // tap would then throw NullPointerException.
        idle(10);
        m.colorList.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(10);
    }

    static List<Integer> colourOf(int sencePos) {
        for (ImageInfo info : MengActivity1.imageInfos) {
            if (info.sencePos == sencePos) {
                return info.colorTo;
            }
        }
        throw new AssertionError("no layer " + sencePos);
    }

    @Test
    public void theColourButtonOpensThePanelOnlyWherePagesHaveColourGroups() {
        MengActivity1 m = open();
        m.tabIcons[FACE].performClick();
        idle(100);
        click(m, R.id.ib_action_color);
        // The face page has no colour groups, so the button leaves the panel shut.
        assertNotEquals(View.VISIBLE, m.colorList.getVisibility());
        m.tabIcons[HAIR].performClick();
        idle(100);
        click(m, R.id.ib_action_color);
        assertEquals(View.VISIBLE, m.colorList.getVisibility());
        assertEquals(View.GONE, m.tabContainer.getVisibility());
        // Opened on hair, the panel replaces the tabs, shows two group icons and switches the
        // button to its fill image.
        assertEquals(2, m.colorContainer.getChildCount());
        assertEquals(R.mipmap.fill, shadowOf(m.colorButton.getDrawable()).getCreatedFromResId());
        // back closes the panel first; a tab tap closes it too
        m.onBackPressed();
        assertNotEquals(View.VISIBLE, m.colorList.getVisibility());
        assertEquals(View.VISIBLE, m.tabContainer.getVisibility());
        assertEquals(R.mipmap.nofill, shadowOf(m.colorButton.getDrawable()).getCreatedFromResId());
        click(m, R.id.ib_action_color);
        m.tabIcons[FACE].performClick();
        assertNotEquals(View.VISIBLE, m.colorList.getVisibility());
    }

    @Test
    public void aSwatchColoursTheGroupAndASecondTapOrClearTakesItOff() {
        MengActivity1 m = openPanelOnHair();
        // the middle of hair/b/h01.png, drawn in the config's hair colour 90,60,40
        int hair = m.faceView.getBitmap().getPixel(300, 165);
        swatch(m, 2);
        assertEquals(RED, colourOf(4));
        assertEquals(RED, colourOf(1));
        int red = m.faceView.getBitmap().getPixel(300, 165);
        // The config colours the hair 90,60,40 and the swatch is 200,40,40, so the pixel's red
        // rises by 110 (capped at 255) and its green falls by 20, each within 1.
        assertEquals(Math.min(255, Color.red(hair) + 110), Color.red(red), 1);
        assertEquals(Color.green(hair) - 20, Color.green(red), 1);
        swatch(m, 2);
        // Tapping the same swatch again takes the colour off the hair.
        assertNull(colourOf(4));
        swatch(m, 3);
        // Swatch 3 gives 40,110,220; swatch 1 then clears the colour from both layers.
        assertEquals(Arrays.asList(40, 110, 220), colourOf(1));
        swatch(m, 1);
        assertNull(colourOf(1));
        assertNull(colourOf(4));
    }

    @Test
    public void aGroupIconMakesItsLayersTheSwatchesTarget() {
        MengActivity1 m = openPanelOnHair();
        // Group icon 1 narrows the target to the back hair, so the swatch leaves layer 4
        // uncoloured.
        m.colorIcons[1].performClick();
        swatch(m, 2);
        assertEquals(RED, colourOf(1));
        assertNull(colourOf(4));
    }

    @Test
    public void thePickerStartsAtTheGroupsColourAndOkKeepsThePick() {
        MengActivity1 m = openPanelOnHair();
        swatch(m, 2);
        // Swatch 0 opens the picker dialog, which starts from the red the group already wears.
        swatch(m, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPicker picker = dialog.findViewById(R.id.picker);
        assertEquals(Color.rgb(200, 40, 40), picker.getOldCenterColor());
        // The pick is applied to layer 4 at once; OK then spreads it to layer 1 as well.
        picker.setColor(Color.rgb(0, 0, 255));
        assertEquals(Arrays.asList(0, 0, 255), colourOf(4));
        dialog.findViewById(R.id.okBtn).performClick();
        assertEquals(Arrays.asList(0, 0, 255), colourOf(4));
        assertEquals(Arrays.asList(0, 0, 255), colourOf(1));
        m.colorIcons[1].performClick();
        assertEquals("a group tap keeps the pick", Arrays.asList(0, 0, 255), colourOf(4));
    }

    @Test
    public void aSwatchWithNoneOfItsLayersOnTheCanvasSaysThereIsNoMore() {
        MengActivity1 m = open();
        // Hair's clear item empties layers 4 and 1, so the hair swatch has nothing to colour.
        tap(m, HAIR, 0);
        click(m, R.id.ib_action_color);
        swatch(m, 2);
        assertEquals(m.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void undoAndRedoTakeColoursBackAndForth() {
        MengActivity1 m = openPanelOnHair();
        swatch(m, 2);
        swatch(m, 3);
        // Undo steps back from blue to red on both layers, then to no colour; redo restores the
        // red.
        click(m, R.id.ib_action_undo);
        assertEquals(RED, colourOf(4));
        assertEquals(RED, colourOf(1));
        click(m, R.id.ib_action_undo);
        assertNull(colourOf(4));
        click(m, R.id.ib_action_redo);
        assertEquals(RED, colourOf(1));
    }
}
