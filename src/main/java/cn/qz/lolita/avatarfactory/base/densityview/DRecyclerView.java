/*
 * RecyclerView that calls DensityUtil.adaptDensity with its context and 1080 after each measure
 * pass and each time its over-scroll mode is set.
 */
package cn.qz.lolita.avatarfactory.base.densityview;

import app.crash.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class DRecyclerView extends RecyclerView {

    public DRecyclerView(Context context) { super(context); }
    public DRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public DRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring runs first, so the adjustment affects later passes, not this one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DensityUtil.adaptDensity(getContext() , 1080);
    }
    @Override
    public void setOverScrollMode(int mode) {
        // The View constructor calls setOverScrollMode, so this also runs while the view is being
        // built.
        super.setOverScrollMode(mode); DensityUtil.adaptDensity(getContext() , 1080);
    }
}
