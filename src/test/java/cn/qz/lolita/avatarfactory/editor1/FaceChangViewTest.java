package cn.qz.lolita.avatarfactory.editor1;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.qz.lolita.avatarfactory.ui.view.faceview.FaceChangView;

import static org.junit.Assert.assertEquals;

/**
 * Editor 1's canvas as its config sets it up: colour companions ("_f0" shown as "_f1"), body layers
 * that show their back ("00f" as "00b") while the clothes tab has a part, effect layers with a second
 * frame ("f.png" and "c.png"). Parts are files on disk, which the canvas reads before its assets.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceChangViewTest extends Editor1Base {
    static final List<Integer> NONE = new ArrayList<>();
    FaceChangView canvas;

    @Before
    public void plainCanvas() {
        // These settings are static and outlive a test, so every test starts from a canvas with
        // none of them. Layer 18 is the one the effect tests use.
        FaceChangView.setInitSencePos(NONE, NONE, NONE, NONE, NONE, NONE);
        FaceChangView.setInitSencePos(18, 19);
        FaceChangView.setInitSencePos(NONE, NONE, new ArrayList<>());
        canvas = new FaceChangView(RuntimeEnvironment.getApplication(), 360);
    }

    /** A 600 x 600 part of one colour, written as a file. */
    static String part(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * The centre pixel lies inside every 600 x 600 part.
     */
    int pixel() {
        return canvas.getBitmap().getPixel(300, 300);
    }

    @Test
    public void aPartReplacingOneWithACompanionIsDrawnWithoutOne() throws Exception {
        FaceChangView.setInitSencePos(NONE, NONE, Arrays.asList(2), NONE, NONE, NONE);
        // a_f1 is only written, never added, yet the canvas draws it in place of a_f0. b_f0 has no
        // b_f1, so b_f0 itself is drawn.
        part("a_f1.png", Color.GREEN);
        canvas.addSenceDraw(part("a_f0.png", Color.RED), null, 2, 1, 1);
        assertEquals(Color.GREEN, pixel());
        canvas.addSenceDraw(part("b_f0.png", Color.BLUE), null, 2, 1, 2);
        assertEquals(Color.BLUE, pixel());
    }

    @Test
    public void aBodyWithoutABackShowsItsFrontWhileClothesAreOn() throws Exception {
        FaceChangView.setInitSencePos(Arrays.asList(2), NONE, new ArrayList<>());
        canvas.addSenceDraw(part("body00f.png", Color.RED), null, 2, 1, 1);
        // The shirt is transparent, and body00f has no 00b file, so the red front shows.
        canvas.addSenceDraw(part("shirt.png", Color.TRANSPARENT), null, 3, 3, 2);
        assertEquals(Color.RED, pixel());
    }

    @Test
    public void anEffectIsDrawnOncePerFrame() throws Exception {
        part("glow_c.png", Color.TRANSPARENT);
        canvas.addSenceDraw(part("glow_f.png", Color.argb(128, 255, 0, 0)), null, 18, 4, 1);
        // Drawing the effect twice would build half-alpha red up to about 128 + 128 * 127 / 255 ≈
        // 192.
        assertEquals(128, Color.alpha(pixel()), 2);
    }

    @Test
    public void aSavedPictureHasTheEffectsMainFrame() throws Exception {
        part("glow_c.png", Color.GREEN);
        canvas.addSenceDraw(part("glow_f.png", Color.RED), null, 18, 4, 1);
        // 1.5 s after the canvas was made, the effect shows its second frame for 150 ms
        idle(1500);
        // The picture still shows the main frame in red, not the second frame's green.
        assertEquals(Color.RED, pixel());
    }

    @Test
    public void aGradientColoursAPartShownThroughItsCompanion() throws Exception {
        FaceChangView.setInitSencePos(NONE, NONE, Arrays.asList(2), NONE, NONE, NONE);
        part("c_f1.png", Color.WHITE);
        canvas.addSenceDraw(part("c_f0.png", Color.WHITE), null, 2, 1, 1);
        List<Integer> red = Arrays.asList(255, 0, 0);
        // A white part coloured through its companion comes out pure red.
        canvas.setColors(Arrays.asList(-1, -1, -1), Arrays.asList(red, red, red), null, Arrays.asList(2), 0, 1, 1);
        int pixel = pixel();
        assertEquals(255, Color.red(pixel), 1);
        assertEquals(0, Color.green(pixel) + Color.blue(pixel), 2);
    }
}
