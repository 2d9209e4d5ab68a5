package cn.qz.lolita.avatarfactory.ui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageInfo;
import app.util.AppStorage;
import app.util.PropertyStore;

import cn.qz.lolita.avatarfactory.AppTestBase;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Opens editor 2 with the intents its callers send and drives it through its own views. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Editor2TestBase extends AppTestBase {
    /** Pages of config2.json. */
    static final int BG = 0, PEOPLE = 1, PROPS = 2;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Editor 1's save flow (AdPhotoClickListener): no extras. */
    static Intent fromEditor1() {
        return new Intent(app(), MengActivity2.class);
    }

    /** The gallery's load of a saved scene. */
    static Intent fromGallery(String key) {
        return new Intent(app(), MengActivity2.class).putExtra("fromPhoto", true).putExtra("Key", key);
    }

    static ActivityController<MengActivity2> start(Intent intent) {
        ActivityController<MengActivity2> controller = Robolectric.buildActivity(MengActivity2.class, intent).setup().windowFocusChanged(true);
        ready(controller.get());
        return controller;
    }

    static MengActivity2 open(Intent intent) {
        return start(intent).get();
    }

    /** Waits for the worker thread's config and the first scene on the canvas. */
    static void ready(MengActivity2 activity) {
        // Both checks are needed: the pager gets its adapter from the worker thread, and the
        // background only appears once the first scene is drawn.
        waitFor(() -> activity.pager.getAdapter() != null && activity.canvasView.getBackground() != null);
    }

    /** Taps a tab, then the item at pos of its page. */
    static void tapItem(MengActivity2 activity, int page, int pos) {
        cell(activity, page, pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cell at pos of a page, shown by tapping its tab. */
    static View cell(MengActivity2 activity, int page, int pos) {
        // Tab views have id 3000 plus their page, as in editor 1.
        activity.findViewById(3000 + page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((ImageViewFragment) activity.pageAdapter.getItem(page)).getView().findViewById(R.id.id_recyclerview);
        // A view holder is found only for a bound row. The idle lets the list lay out, and pos
        // must be among the visible rows.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A scene as the gallery keeps it: under its picture's path in the app's store. */
    static String savedScene(ImageInfo... parts) throws IOException {
        // Only the design is written under the key; no picture file is made.
        String key = AppStorage.getStorageDir(app()) + "/myFace2/photo1.jpg";
        PropertyStore.getInstance(app()).write(key, new ArrayList<>(Arrays.asList(parts)));
        return key;
    }

    /** The names of the scene's parts, in order. */
    static List<String> scene() {
        List<String> names = new ArrayList<>();
        for (ImageInfo info : MengActivity2.sceneItems) {
            names.add(info.Filename);
        }
        return names;
    }

    /** A pixel of the 600x600 scene as the canvas view shows it. */
    static int pixel(MengActivity2 activity, int x, int y) {
        // x and y must lie within 0..599.
        return ((BitmapDrawable) activity.canvasView.getBackground()).getBitmap().getPixel(x, y);
    }

    /** Whether a pixel shows the colour, give or take rounding and JPEG. */
    static boolean near(int pixel, int colour) {
        // The sum of the three channel gaps must be below 24, and alpha is ignored. For example,
        // 250,5,5 against 255,0,0 gives 15, which passes.
        return Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
                + Math.abs(Color.blue(pixel) - Color.blue(colour)) < 24;
    }

    /** A touch on the canvas view, which sits at the window's origin: raw and view coordinates agree. */
    static boolean touch(MengActivity2 activity, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setLocation(x, y);
        boolean handled = activity.canvasView.dispatchTouchEvent(event);
        // The event is recycled and the looper drained, so work the touch posts has run before the
        // return.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }
}
