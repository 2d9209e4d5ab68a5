package cn.qz.lolita.avatarfactory.editor1;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.model.ImageInfo;
import cn.qz.lolita.avatarfactory.AppTestBase;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MainActivity;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;


/** Editor 1 reached as a new user reaches it, and the few moves its tests share. */
public abstract class Editor1Base extends AppTestBase {
    /** Pages of config1.json. */
    static final int BG = 0, FACE = 1, HAIR = 2, CLOTHES = 3, DECO = 4;

    /** Home's create button, then editor 1 once its worker has given the pager its pages and drawn the design. */
    static MengActivity1 open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.create).performClick();
        return ready(follow(main, MengActivity1.class));
    }

    static MengActivity1 ready(MengActivity1 m) {
        // The pager's adapter and the filled design both come from the worker, and the test waits
        // for both.
        waitFor(() -> m.pager.getAdapter() != null && !MengActivity1.imageInfos.isEmpty());
        return m;
    }

    static void idle(long ms) {
        // Advances the looper clock by ms, running posted work that falls due in that time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Taps item `position` of page `page`, as a finger would: the tab first, then the cell. */
    static void tap(MengActivity1 m, int page, int position) {
        // The tab tap comes first so the page's fragment has a view. If the list is not laid out
        // after the 100 ms idle, findViewHolderForAdapterPosition returns null and this throws.
        m.tabIcons[page].performClick();
        idle(100);
        RecyclerView list = ((ImageViewFragment) m.pageAdapter.getItem(page)).getView().findViewById(R.id.id_recyclerview);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(10);
    }

    /** The design's part on canvas layer `sencePos`, or null. */
    static String part(int sencePos) {
        // Returns the first part on that layer only; a layer holding several parts, like deco,
        // needs its own count.
        for (ImageInfo info : MengActivity1.imageInfos) {
            if (info.sencePos == sencePos) {
                return info.Filename;
            }
        }
        return null;
    }

    static SharedPreferences prefs() {
        // The preferences file the app keeps its values in, such as preClickTime.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
    }

    /** A touch on the window, pointer i at xy[2i], xy[2i+1]; the canvas sits at the window's top left, 360 px for 600. */
    static void touch(MengActivity1 m, int action, float... xy) {
        // An odd count drops the last value. Pointers get ids 0 to n-1 in order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // For a second finger the caller must put the pointer index in action, as in
        // ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT).
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    static Matrix matrixOf(MengActivity1 m, int sencePos) {
        m.faceView.getMoveInfo(MengActivity1.imageInfos);
        for (ImageInfo info : MengActivity1.imageInfos) {
            if (info.sencePos == sencePos) {
                Matrix matrix = new Matrix();
                // info.matrix must hold the 9 values setValues takes.
                matrix.setValues(info.matrix);
                return matrix;
            }
        }
        throw new AssertionError("no layer " + sencePos);
    }

    static float[] map(Matrix matrix, float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return point;
    }

    static Matrix invert(Matrix matrix) {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, invert returns false and the identity is given back.
        matrix.invert(inverse);
        return inverse;
    }

    static void click(MengActivity1 m, int id) {
        View view = m.findViewById(id);
        view.performClick();
        idle(10);
    }
}
