package cn.qz.lolita.avatarfactory.ui.view.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.qz.lolita.avatarfactory.R;

/**
 * Arc menu: a hub button that fans its item buttons out on an arc around itself when clicked.
 * The menu itself is not clickable, so touches outside its children reach the views below it.
 */
public class ArcMenu extends FrameLayout {
    private final ImageView hub;
    private final List<ImageView> items = new ArrayList<>();
    private View.OnClickListener hubListener;
    private int areaWidth;
    private int areaHeight;
    private int hubOffsetX;
    private int hubOffsetY;
    /**
     * With these defaults the items spread over the quarter circle from straight below the hub to
     * straight left of it.
     */
    private int fromDegrees = 270;
    private int toDegrees = 360;
    private int childSize;
    private int gravityDegree;
    private boolean open;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Item size used until setDegrees sets another.
        childSize = dpToPx(38);
        hub = new ImageView(context);
        hub.setImageResource(R.mipmap.arc_hub);
        // The menu toggles before the outside listener runs, so the items are already shown or
        // hidden when it is called.
        hub.setOnClickListener(v -> {
            setOpen(!open);
            if (hubListener != null) {
                hubListener.onClick(v);
            }
        });
        addView(hub, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The menu occupies a width x height px area. */
    public void setMove(int width, int height) {
        areaWidth = width;
        areaHeight = height;
        requestLayout();
    }

    /** Places the hub at the centre of the menu area offset by (dx, dy) px. */
    public void initArcMenuLocal(ArcMenu menu, int dx, int dy) {
        // Writes to the menu passed in, which need not be this one.
        menu.hubOffsetX = dx;
        menu.hubOffsetY = dy;
        menu.requestLayout();
    }

    /** Adds one hidden item per image, with the given id and click listener. */
    public void initArcMenu(int[] images, int[] ids, View.OnClickListener listener) {
        // Items from an earlier call are removed first, so calling this again replaces them.
        for (ImageView item : items) {
            removeView(item);
        }
        items.clear();
        for (int i = 0; i < images.length; i++) {
            ImageView item = new ImageView(getContext());
            item.setImageResource(images[i]);
            // ids must be at least as long as images, or this throws
            // ArrayIndexOutOfBoundsException.
            item.setId(ids[i]);
            // New items follow the current open state.
            item.setVisibility(open ? View.VISIBLE : View.GONE);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Closes after the listener has run, so tapping any item folds the menu.
                setOpen(false);
            });
            items.add(item);
            addView(item, new LayoutParams(childSize, childSize));
        }
    }

    /** Spreads the items evenly from fromDegrees to toDegrees; items are childSizeDp square. */
    public void setDegrees(int fromDegrees, int toDegrees, int childSizeDp) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        childSize = dpToPx(childSizeDp);
        for (ImageView item : items) {
            // Items that already exist also take the new size.
            item.setLayoutParams(new LayoutParams(childSize, childSize));
        }
        requestLayout();
    }

    /** Rotation of the hub image while the menu is open. */
    public void setGravityDegree(int degrees) {
        gravityDegree = degrees;
        // Takes effect at once only while open; otherwise it is applied at the next opening.
        hub.setRotation(open ? gravityDegree : 0);
    }

    /** Listener called after a hub click has toggled the menu. */
    public void setOnClick(View.OnClickListener hubListener) {
        this.hubListener = hubListener;
    }

    private void setOpen(boolean open) {
        this.open = open;
        hub.setRotation(open ? gravityDegree : 0);
        for (ImageView item : items) {
            item.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    private int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private int radius() {
        int n = items.size();
        if (n < 2 || toDegrees == fromDegrees) {
            // With fewer than two items or an empty arc, a fixed radius of 1.5 item sizes is used.
            return childSize * 3 / 2;
        }
        double step = Math.toRadians((toDegrees - fromDegrees) / (double) (n - 1));
        // Neighbours are 2r·sin(step/2) apart, so this r spaces them one item size apart, plus
        // half an item. Example: 3 items over 90° at 38 px gives step 45°, 38 / (2 · 0.383) =
        // 49.6, plus 19 = 69 px.
        return (int) Math.round(childSize / (2 * Math.abs(Math.sin(step / 2))) + childSize / 2.0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until setMove is called, the menu measures like a plain FrameLayout.
        if (areaWidth <= 0 || areaHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Children are measured at most the area size, and the menu takes the whole area whatever
        // its parent's spec says.
        measureChildren(MeasureSpec.makeMeasureSpec(areaWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(areaHeight, MeasureSpec.AT_MOST));
        setMeasuredDimension(areaWidth, areaHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cx = (right - left) / 2 + hubOffsetX;
        int cy = (bottom - top) / 2 + hubOffsetY;
        layoutCentered(hub, cx, cy);
        int n = items.size();
        // With a single item, step is 0 and the item sits at fromDegrees.
        double step = n < 2 ? 0 : (toDegrees - fromDegrees) / (double) (n - 1);
        int r = radius();
        for (int i = 0; i < n; i++) {
            double theta = Math.toRadians(fromDegrees + i * step);
            // Subtracting cos and sin mirrors the usual angles: 270° lands below the hub and 360°
            // to its left.
            layoutCentered(items.get(i), cx - (int) Math.round(Math.cos(theta) * r),
                    cy - (int) Math.round(Math.sin(theta) * r));
        }
    }

    private static void layoutCentered(View child, int cx, int cy) {
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        // Right and bottom are computed as left + w and top + h, so odd sizes keep their exact
        // width and height.
        child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
    }
}
