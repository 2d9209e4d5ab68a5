/*
 * WebView whose only change is to call DensityUtil.adaptDensity with its context and 1080 whenever
 * the over-scroll mode is set, including the call made by the View constructor during
 * construction.
 */
package cn.qz.lolita.avatarfactory.base.densityview;

import app.crash.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOverScrollMode(int mode) { super.setOverScrollMode(mode); DensityUtil.adaptDensity(getContext() , 1080); }
}
