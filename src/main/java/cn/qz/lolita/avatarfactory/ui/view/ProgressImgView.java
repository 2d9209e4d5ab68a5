/*
 * An ImageView that paints a progress overlay on top of its image: a left slice of a bitmap,
 * stretched over the same fraction of the view's width and its full height. init loads a default
 * bitmap from a drawable resource at construction. setProgress and finish request a redraw through
 * postInvalidate, which may be called off the UI thread. Once finish has run, only the plain image
 * is drawn.
 */
package cn.qz.lolita.avatarfactory.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.qz.lolita.avatarfactory.R;

public class ProgressImgView extends ImageView {
	private Paint paintLayer;
	private Bitmap progressBitmap;
	/**
	 * Set by finish() and never cleared by any code here, so the overlay stays hidden afterwards.
	 */
	private boolean isfinished = false;
	private int progressMax = 100;// 进度条最大值
	private int progress = 0;// 当前进度

	public ProgressImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ProgressImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressImgView(Context context) {
		super(context);
		init();
	}

	private void init() {
		paintLayer = new Paint();
		setProgressBitmap(R.drawable.jiaqiu);
	}

	private float per;

	public void finish() {
		isfinished = true;
		postInvalidate();
	}

	public int getProgress() {
		return progress;
	}

	public Bitmap getProgressBitmap() {
		return progressBitmap;
	}

	public int getProgressMax() {
		return progressMax;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isfinished) {

			return;
		}
		if (progressBitmap != null) {
			int progressBitmapW = progressBitmap.getWidth();
			int progressBitmapH = progressBitmap.getHeight();
			int w = canvas.getWidth();
			int h = canvas.getHeight();
			// For example, progress 40 of 100 with a 200-pixel-wide bitmap on a 300-pixel-wide
			// canvas copies source columns 0–80 into destination columns 0–120; at progress 0 both
			// rects are empty.
			canvas.drawBitmap(progressBitmap, new Rect(0, 0,
					(int) ((1.0f * progressBitmapW * progress) / progressMax),
					progressBitmapH), new Rect(0, 0,
					(int) ((1.0f * w * progress) / progressMax), h), paintLayer);
		}
	}

	public void setPer(float per) {
		this.per = per;
		postInvalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public void setProgressBitmap(Bitmap progressBitmap) {
		this.progressBitmap = progressBitmap;
	}

	/**
	 * setProgressMax and both setProgressBitmap overloads do not redraw; the change shows at the
	 * next redraw.
	 */
	public void setProgressMax(int progressMax) {
		this.progressMax = progressMax;
	}

	public void setProgressBitmap(int resId) {
		progressBitmap = BitmapFactory.decodeResource(getResources(),
				resId);
	}
}
