/*
 * Clips the ImageView's normal drawing to a shape rebuilt from the current size on every draw.
 * Type 0 gives a centred circle whose diameter is the shorter side; any other value gives a
 * rounded rectangle over the whole view. setType stores the shape and invalidates so the next draw
 * uses it.
 */
package cn.qz.lolita.avatarfactory.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn through a round clip: type 0 is a circle, type 1 a rounded rectangle.
 */
public class ZQImageViewRoundOval extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    private int type = TYPE_CIRCLE;
    private final Path clip = new Path();

    public ZQImageViewRoundOval(Context context) {
        super(context);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        clip.reset();
        if (type == TYPE_CIRCLE) {
            clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            // Corner radius is a tenth of the shorter side, e.g. 200x100 px gives 10 px.
            float radius = Math.min(w, h) / 10f;
            clip.addRoundRect(0, 0, w, h, radius, radius, Path.Direction.CW);
        }
        // Saving before clipping and restoring after keeps the clip from affecting later drawing
        // on the same canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
