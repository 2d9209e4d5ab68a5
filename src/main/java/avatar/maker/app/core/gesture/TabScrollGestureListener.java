/*
 * Turns each scroll step of a gesture into a horizontal scrollBy on the wrapped strip, ignoring
 * vertical motion and always consuming the event.
 */
package avatar.maker.app.core.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the tab strip with a horizontal drag.
 */
public class TabScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final HorizontalScrollView scrollView;

    public TabScrollGestureListener(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the change since the previous callback, cut to whole pixels; y stays 0.
        scrollView.scrollBy((int) distanceX, 0);
        return true;
    }
}
