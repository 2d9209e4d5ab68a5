/*
 * Feeds touch events to editor 1's canvas and checks the parts' matrices, the touch highlight
 * colour and the window's child views. Screen pixels map to the 600-unit canvas by 600/360, so a
 * 30 px move becomes 50 canvas units. The tests cover a dragged part moving together with its back
 * part, a pinch doubling the scale about the first finger, and a drop on the delete area removing
 * the part. They also cover the delete area unmarking the part's item, a particle view added on
 * release and removed later, and a group whose parts only partly have colour companions.
 */
package cn.qz.lolita.avatarfactory.editor1;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;
import cn.qz.lolita.avatarfactory.ui.view.faceview.FaceChangView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Dragging and pinching parts, the delete area, the particle burst. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Editor1TouchTest extends Editor1Base {
    /**
     * Pink is the highlight while a part is held; red shows that it is over the delete area.
     */
    static final int PINK = Color.parseColor("#EEFFAEB9"), RED = Color.parseColor("#EEFF4040");

    static int highlight(MengActivity1 m) {
        return ((ColorDrawable) m.touchHighlight.getBackground()).getColor();
    }

    /**
     * Opens the editor, then switches to a page and gives it 100 ms to show.
     */
    static MengActivity1 openOn(int page) {
        MengActivity1 m = open();
        m.tabIcons[page].performClick();
        idle(100);
        return m;
    }

    @Test
    public void aDragMovesTheTouchedPartWithItsGroup() {
        MengActivity1 m = openOn(HAIR);
        // hair/b/h01.png covers 150..450 x 110..220 of the canvas; its back hair came with it
        touch(m, MotionEvent.ACTION_DOWN, 180, 100);
        assertEquals(PINK, highlight(m));
        touch(m, MotionEvent.ACTION_MOVE, 210, 112);
        touch(m, MotionEvent.ACTION_UP, 210, 112);
        // A move of 30,12 px is 50,20 canvas units: the hair moves from 150,110 to 200,130, and
        // its back part moves from 140,120 to 190,140.
        assertArrayEquals(new float[]{200, 130}, map(matrixOf(m, 4), 0, 0), 0.5f);
        assertArrayEquals(new float[]{190, 140}, map(matrixOf(m, 1), 0, 0), 0.5f);
        assertEquals("hair/b/h01.png", part(4));
    }

    @Test
    public void aPinchScalesAboutTheFirstFinger() {
        MengActivity1 m = openOn(HAIR);
        // The first finger in canvas units is about 250,166.7; under is the point of the part that
        // lies beneath it.
        float x = 150 * 600 / 360f, y = 100 * 600 / 360f;
        float[] under = map(invert(matrixOf(m, 4)), x, y);
        touch(m, MotionEvent.ACTION_DOWN, 150, 100);
        // The second finger lands with pointer index 1, 60 px from the first; moving it to 270
        // makes the gap 120 px, twice as wide.
        touch(m, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 100, 210, 100);
        touch(m, MotionEvent.ACTION_MOVE, 150, 100, 270, 100);
        // The point under the first finger stays put while a unit step along x now spans 2 canvas
        // units, so the scale doubled about that finger.
        assertArrayEquals(new float[]{x, y}, map(matrixOf(m, 4), under[0], under[1]), 0.5f);
        assertEquals(2f, map(matrixOf(m, 4), 1, 0)[0] - map(matrixOf(m, 4), 0, 0)[0], 0.01f);
    }

    @Test
    public void aPartDroppedOnTheDeleteAreaGoesWithItsGroupAndItsItemIsNoLongerMarked() {
        MengActivity1 m = open();
        // a replaced part first: the drop must find it
        tap(m, FACE, 1);
        // face/b/f02.png covers 170..430 x 140..420 of the canvas
        touch(m, MotionEvent.ACTION_DOWN, 180, 150);
        // Screen y 340 is canvas y 566.7, over the delete area, so the highlight turns red before
        // release.
        touch(m, MotionEvent.ACTION_MOVE, 180, 340);
        assertEquals(RED, highlight(m));
        touch(m, MotionEvent.ACTION_UP, 180, 340);
        // The face layer empties, while the hair on layer 4 stays.
        assertNull(part(2));
        assertEquals("hair/b/h01.png", part(4));
        idle(10);
        RecyclerView faces = ((ImageViewFragment) m.pageAdapter.getItem(FACE)).getView().findViewById(R.id.id_recyclerview);
        View f02 = faces.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgv_pic);
        // After a short idle, item 1 of the face list shows the icon_non background again.
        assertEquals(R.drawable.icon_non, shadowOf(f02.getBackground()).getCreatedFromResId());
        // the next drag starts pink again and turns red over the area
        m.tabIcons[HAIR].performClick();
        idle(100);
        touch(m, MotionEvent.ACTION_DOWN, 180, 100);
        assertEquals(PINK, highlight(m));
        touch(m, MotionEvent.ACTION_MOVE, 180, 340);
        assertEquals(RED, highlight(m));
    }

    @Test
    public void aDropDeletesTheHeldPartThoughPartsUnderItWereClearedMeanwhile() {
        MengActivity1 m = open();
        tap(m, DECO, 1);
        // deco/b/d01.png covers 90..150 of the canvas; a second finger clears the hair meanwhile
        touch(m, MotionEvent.ACTION_DOWN, 72, 72);
        tap(m, HAIR, 0);
        touch(m, MotionEvent.ACTION_MOVE, 180, 340);
        touch(m, MotionEvent.ACTION_UP, 180, 340);
        // The held deco part on layer 5 is deleted, and the face is untouched.
        assertNull(part(5));
        assertEquals("face/b/f01.png", part(2));
    }

    @Test
    public void aTouchUpBurstsParticlesThatThenGo() {
        MengActivity1 m = open();
        ViewGroup window = (ViewGroup) m.getWindow().getDecorView();
        // The number of the decor view's children is taken before touching so that the particle
        // view can be counted.
        int views = window.getChildCount();
        touch(m, MotionEvent.ACTION_DOWN, 20, 500);
        // Pressing adds no view; releasing adds one, which is gone 1000 ms later.
        assertEquals(views, window.getChildCount());
        touch(m, MotionEvent.ACTION_UP, 20, 500);
        assertEquals(views + 1, window.getChildCount());
        idle(1000);
        assertEquals(views, window.getChildCount());
    }

    @Test
    public void aGroupDragsWhenOnlySomeOfItsPartsHaveACompanion() throws Exception {
        MengActivity1 m = openOn(HAIR);
        // a config that gives hair (layer 4) a colour companion "_f1"
        FaceChangView.setInitSencePos(new ArrayList<>(), new ArrayList<>(), Arrays.asList(4), new ArrayList<>(), new ArrayList<>(), Arrays.asList(DECO));
        File dir = m.getCacheDir();
        // Three blue 600x600 PNGs go in the cache folder: h_f0 has its h_f1 companion, and
        // back.png has none.
        for (String name : new String[]{"h_f0.png", "h_f1.png", "back.png"}) {
            Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        long time = System.currentTimeMillis();
        // Both parts are added for the hair page with the same time value.
        m.addImage(new File(dir, "h_f0.png").getPath(), null, 4, HAIR, time);
        m.addImage(new File(dir, "back.png").getPath(), null, 1, HAIR, time);
        touch(m, MotionEvent.ACTION_DOWN, 180, 100);
        touch(m, MotionEvent.ACTION_MOVE, 210, 100);
        touch(m, MotionEvent.ACTION_UP, 210, 100);
        // A 30 px drag is 50 canvas units, so back.png's origin moves from 0,0 to 50,0.
        assertArrayEquals(new float[]{50, 0}, map(matrixOf(m, 1), 0, 0), 0.5f);
    }
}
