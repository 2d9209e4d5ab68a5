/*
 * Composites a stack of image layers (FaceDateView) into one 600 × 600 ARGB bitmap, optionally
 * over a background, and hands every finished frame to a DrawListener. Layers are added, replaced,
 * recoloured and deleted by sencePos and tabPos, kept sorted by sencePos, and drawn position by
 * position from 1 to SenceMax, each through its own Matrix and an optional ColorMatrix filter. Two
 * self-rescheduling handlers flip deleyPos and deleyPos2 so eye and effect layers alternate
 * between their main image and nextData, redrawing on each tick until destroy() empties their
 * queues. Touch input picks the topmost hit layer in a tab and drags, scales or rotates it
 * together with the layers sharing its time, and getMoveInfo and setMoveInfo copy those matrices
 * out and back. The static setInitSencePos overloads fill the position tables that adding and
 * drawing consult, so they need to run before layers are added.
 */
package cn.qz.lolita.avatarfactory.ui.view.faceview;

import app.model.ImageInfo;
import app.model.ImageRegion;
import app.util.AppStorage;
import app.util.AssetRectLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FaceChangView {
    /**
     * Taken inside the object's own monitor by getBitmap and getNoBgBitmap around their flag flip
     * and render.
     */
    private final Object lock = new Object();
    /**
     * Passed unchanged as the last argument of every FaceChangViewUtils.drawBitmap2 call.
     */
    private final Boolean userSrcDrc = true;
    /**
     * Index into deley for the blink timer: MyHandler advances it before each redraw, and onDraw
     * shows an eye layer's main image at 0 and its nextData at 1. Starting at 0, the first tick
     * sets 1 and waits deley[1] = 300 ms, the next sets 0 and waits 2000 ms, so the main image
     * stays 2000 ms and nextData 300 ms.
     */
    private int deleyPos = 0;
    private long[] deley = {2000, 300};
    /**
     * Same scheme for the effect positions, driven by MyHandler2: main image for deley2[0] = 1000
     * ms, nextData for deley2[1] = 150 ms.
     */
    private int deleyPos2 = 0;
    private long[] deley2 = {1000, 150};
    private int widthScreen1;
    /**
     * When false, onTouchEvent ignores touches unless the tab is a multi-image tab.
     */
    private Boolean movePart = true;
    // 需要画的所有图片集合
    private ArrayList<FaceDateView> list;
    /**
     * Replaced in the constructor by the display width; matrixCheck measures against it.
     */
    private int widthScreen = 0;
    //手机屏幕的高度
    private int heightScreen;
    /**
     * Highest sencePos onDraw visits. It starts at 25 and addSence raises it to any larger
     * position, e.g. adding sencePos 30 makes it 30. The draw loop starts at 1, so layers at 0 or
     * below are never visited.
     */
    private int SenceMax = 25;
    /**
     * 根据值判断允许操作图片
     */
    private static List<Integer> bodyArray = new ArrayList<Integer>();
    // 颜色id，第一次设置颜色的map集合，为了防止部分图片没颜色
    private SparseArray<FaceDateColor> colorTabMap;
    // 显示内容的画笔
    private Paint mPaint;
    private static int currentapiVersion = Build.VERSION.SDK_INT;
    public static final int moveY = 0;//除去标题之后实际的高度 图片向下偏移
    /**
     * Eye positions: teShu loads their companion from the "b.png" → "c.png" name, and onDraw
     * alternates them by deleyPos. Static, so shared by every instance.
     */
    private static ArrayList<Integer> YanBaiSence = new ArrayList<Integer>();
    private static ArrayList<Integer> YanZhuSence = new ArrayList<Integer>();
    /**
     * Default effect positions, replaceable through setInitSencePos(int, int); onDraw alternates
     * them by deleyPos2.
     */
    private static int TeXiao1SencePos = 18;
    private static int TeXiao2SencePos = 19;
    /**
     * Positions whose companion is loaded from the "_f0" → "_f1" name and resized together with
     * the main image on first draw.
     */
    private static List<Integer> coloursImageSencePos = new ArrayList<Integer>();


    /**
     * Native canvas size; the constructor resets wantW and wantH to these and allocates the output
     * bitmap from them.
     */
    public static final int imageYuanW = 600;
    public static final int imageYuanH = 600;
    private static int wantW = imageYuanW;
    private static int wantH = imageYuanH;


    /**
     * Turned off for one render by getNoBgBitmap, so that frame is cleared instead of painted with
     * bitmapBg.
     */
    private Boolean bitmapBgIsShow = true;
    /**
     * Turned on for one render by getBitmap, so eye and effect layers show their main image
     * instead of the current timer frame.
     */
    private Boolean bitmapSave = false;

    /**
     * Positions drawn through the two-tone drawBitmap2 path using clsBit.
     */
    private static ArrayList<Integer> listFairbChange = new ArrayList<Integer>();
    /**
     * Tabs listed here or in listTabSenceMoreThanOne hold several layers per position, grouped by
     * add time: addSence appends instead of replacing, and setColors and the move-info methods
     * match their layers by time rather than by sencePos.
     */
    private static ArrayList<Integer> listTabSenceOnLast = new ArrayList<Integer>();
    private static ArrayList<Integer> listTabSenceMoreThanOne = new ArrayList<Integer>();

    /**
     * Positions that received one colour together with other positions in setColors; addSence
     * gives new layers at these positions the saved colour even in multi-image tabs. Values are
     * appended on every such call, so they can repeat, which contains() does not mind.
     */
    private static ArrayList<Integer> listTabSenceMoreThanOneAddColorDef = new ArrayList<Integer>();

    private static ArrayList<Integer> listTabSenceSenceOnLast = new ArrayList<Integer>();
    /**
     * Position groups from the three-list setInitSencePos; onDraw draws a whole group, matched by
     * tab and time, when it reaches the group's first position.
     */
    private static ArrayList<List<Integer>> listTabSenceSenceMoreThanOne = new ArrayList<List<Integer>>();

    /**
     * Flattened union of those groups, used by onDraw to route a position to the group branch.
     */
    private static ArrayList<Integer> listTabSenceSenceMoreThanOneAll = new ArrayList<Integer>();

    /**
     * Blink and effect timers; each message schedules the next, so both run from construction
     * until destroy() or until the view is collected.
     */
    private Handler handler = null, handler2 = null;

    /**
     * bitmap is the single output surface every render draws into and both getters return;
     * bitmapBg is the background, scaled to the canvas size when loaded.
     */
    private Bitmap bitmap, bitmapBg;

    private Context context;
    /**
     * Tab whose having any layer makes body positions show their back image.
     */
    private int clothesTab = 3;

    /**
     * Scratch list for deleteClickSence, created on first use and cleared after each call.
     */
    private ArrayList<FaceDateView> deleteClickSenceList = null;

    private Canvas canvas;

    // 点击选中最高层时候每帧绘画实例对象
    private FaceDateView touckFaceDateView, drawTemp;
    /**
     * Set once by setShowView's listener to bitmap height over view height, e.g. 600 / 1200 = 0.5,
     * and multiplied into touch coordinates; while it is still 0, every touch maps to (0, 0).
     */
    private float scale;//原图跟屏幕绘画图差距
    private DrawListener drawListener;
    //默认选中点击上一次的id
    private int clickOnDrawListPos = 0;
    //选中屏幕上层和当前时间点图层
    private long clickOnDrawListPosTime = 0;

    /**
     * Layers sharing the hit layer's time but not its file name, filled by onClick and moved along
     * with it by onTouchEvent.
     */
    private ArrayList<FaceDateView> touckFaceOther = new ArrayList<FaceDateView>();
    /**
     * Wipes the output by copying pixels over it. The array is allocated once from the first
     * bitmap's size and never written, so every pixel becomes 0, fully transparent in ARGB_8888.
     */
    private void initBitmap(Bitmap bitmap) {
        if (pixels == null) {
            int w = bitmap.getWidth();
            pixels = new int[w * bitmap.getHeight()];
        }
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Scratch rectangle reused by the matrix-based clickIsImg, so hit tests allocate nothing.
     */
    private RectF rectf = new RectF();

    /**
     * 监听view绘制结束
     */
    public interface DrawListener {
        /**
         * Called at the end of every onDraw with the shared output bitmap, on whatever thread ran
         * that render, including the looper the timers were created on.
         */
        public void onDraw(Bitmap bitmap);
    }


    public static int getWantW() {
        return wantW;
    }

    public static int getWantH() {
        return wantH;
    }

    /**
     * Blink timer. It holds the view weakly so a pending message does not keep it alive, and does
     * nothing once it is gone. Any message, whatever its what value, advances deleyPos, schedules
     * the next tick with what = 1 and redraws.
     */
    public static class MyHandler extends Handler {
        private WeakReference<FaceChangView> mTarget;

        public MyHandler(FaceChangView target) {
            mTarget = new WeakReference<FaceChangView>(target);
        }


        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (mTarget.get() != null) {

                mTarget.get().deleyPos++;
                if (mTarget.get().deleyPos >= mTarget.get().deley.length) {
                    mTarget.get().deleyPos = 0;
                }
                // Scheduled before drawing, and with the delay of the frame about to be shown, so
                // each frame lasts its own delay.
                mTarget.get().handler.sendEmptyMessageDelayed(1,
                        mTarget.get().deley[mTarget.get().deleyPos]);

                // Redraws under the view's monitor, which getBitmap and getNoBgBitmap hold before
                // their lock, so a timer frame cannot interleave with an export render and both
                // take the two in the same order.
                synchronized (mTarget.get()) {
                    mTarget.get().onDraw();
                }
            }

        }
    }

    /**
     * Effect timer: the same loop as MyHandler, over deleyPos2 and deley2.
     */
    public static class MyHandler2 extends Handler {
        private WeakReference<FaceChangView> mTarget2;

        public MyHandler2(FaceChangView target) {
            mTarget2 = new WeakReference<FaceChangView>(target);
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);

            if (mTarget2.get() != null) {

                mTarget2.get().deleyPos2++;
                if (mTarget2.get().deleyPos2 >= mTarget2.get().deley2.length) {
                    mTarget2.get().deleyPos2 = 0;
                }
                mTarget2.get().handler2.sendEmptyMessageDelayed(1,
                        mTarget2.get().deley2[mTarget2.get().deleyPos2]);

                synchronized (mTarget2.get()) {
                    mTarget2.get().onDraw();
                }
            }

        }
    }

    /**
     * Gesture state for onTouchEvent: DRAG after the first finger, ZOOM after a second, NONE once
     * any finger lifts.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Bitmap of the layer hit on touch-down; its size is what matrixCheck maps through the layer's
     * matrix.
     */
    private Bitmap touchBitmap;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger distance and angle when the second finger went down; each move scales and rotates
     * relative to these.
     */
    private float oldDist = 1f;
    private float oldRotation = 0;


    private int mode = NONE;
    private boolean matrixCheck = false;
    private int[] pixels;

    /**
     * The widthScreen argument is stored but then replaced by the display width from
     * DisplayMetrics. Both timers start 1500 ms after construction and keep running, so destroy()
     * is what stops them.
     */
    public FaceChangView(Context context, int widthScreen) {
        this.context = context;
        // 需要画的所有图片集合
        list = new ArrayList<FaceDateView>();
        colorTabMap = new SparseArray<>();
        handler = new MyHandler(this);
        handler2 = new MyHandler2(this);
        wantW = imageYuanW;
        wantH = imageYuanH;

        bitmap = Bitmap.createBitmap(wantW, wantH, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bitmap);
        this.widthScreen = widthScreen;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handler.sendEmptyMessageDelayed(300, 1500);
        handler2.sendEmptyMessageDelayed(300, 1500);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.widthScreen = dm.widthPixels;
        //手机屏幕的高度
        heightScreen = dm.heightPixels;
    }

    /**
     * Loads the background through FaceChangViewUtils.getBitmap, passing the previous one, then
     * redraws. When no bitmap comes back, onDraw clears the canvas instead of painting a
     * background.
     */
    public void setBackground(String background) {
        bitmapBg = FaceChangViewUtils.getBitmap(bitmapBg, background, false);
        if (bitmapBg != null) {
            // The background is rescaled when its width differs from wantW or its height differs
            // from wantH + moveY, so it always fills the canvas.
            if (bitmapBg.getWidth() != wantW ||
                    bitmapBg.getHeight() != wantH + moveY) {
                bitmapBg = AppStorage.scaleBitmap(bitmapBg, wantW, wantH + moveY);
            }
        }
        onDraw();
    }

    /**
     * Saves one FaceDateColor in colorTabMap under every position in colorSencePosArray, so layers
     * added there later inherit it, then recolours existing layers. In multi-image tabs only
     * layers at those positions whose time equals timePos change; in other tabs every layer at
     * those positions changes. The ColorMatrix values come from getColors(listFrom, listTo) and
     * become null, leaving the layer unfiltered, when either list is missing or listTo is empty.
     */
    public void setColors(List<Integer> listTo, List<List<Integer>> listTos,
                          String colorPng, List<Integer> colorSencePosArray, int colorVersion, int tabPos, long timePos) {

        FaceDateColor fc = new FaceDateColor(listTo, listTos, colorPng);
        for (int j = 0; j < colorSencePosArray.size(); j++) {
            colorTabMap.put(colorSencePosArray.get(j), fc);
        }
        if (colorSencePosArray.size() > 1) {
            //染色给到2个图片以上的 给个固定值
            listTabSenceMoreThanOneAddColorDef.addAll(colorSencePosArray);
        }
        for (int i = 0; i < list.size(); i++) {
            Boolean recolour = false;
            if ((listTabSenceMoreThanOne.contains(tabPos) || listTabSenceOnLast.contains(tabPos))
                    && list.get(i) != null
                    && colorSencePosArray.contains(list.get(i).sencePos) && list.get(i).time == timePos) {
                recolour = true;
            } else if (!listTabSenceMoreThanOne.contains(tabPos) && !listTabSenceOnLast.contains(tabPos)
                    && colorSencePosArray.contains(list.get(i).sencePos)) {
                recolour = true;
            }
            if (recolour) {
                list.get(i).listTo = listTo;
                list.get(i).listTos = listTos;
                list.get(i).clsBit = fc.clsBit;
                list.get(i).clsBit2 = fc.clsBit2;
                if (list.get(i).listFrom != null && list.get(i).listTo != null && list.get(i).listTo.size() > 0) {
                    list.get(i).colors = FaceChangViewUtils.getColors(list.get(i)
                            .listFrom, list.get(i).listTo);
                } else {
                    list.get(i).colors = null;
                }

            }
        }
        onDraw();
    }

    /**
     * Public entry to a full redraw.
     */
    public void Draw() {
        onDraw();
    }

    /**
     * 通过传进来的时间值增加显示图层
     */
    public void addSenceDraw(String fileName, List<Integer> listFrom, int sencePos, int tabPos, long nowTime) {
        addSence(fileName, listFrom, sencePos, tabPos, nowTime);
        onDraw();
    }

    /**
     * 添加，替换图层
     */
    private void addSence(String fileName, List<Integer> listFrom,
                          int sencePos, int tabPos, long now) {
        // Adds or replaces a layer; the added layer's time becomes the selected time group. In
        // single-image tabs a layer with the same tabPos and sencePos is reused in place,
        // otherwise a new layer is appended and the list re-sorted.
        clickOnDrawListPosTime = now;

        if (sencePos > SenceMax - 1) {
            SenceMax = sencePos;
        }

        Boolean samePosIsReplace = false;//新建图层时是否沿用已保存的颜色
        Boolean listIsAdd = true;//判断List是否不包含这个地方 不包含为true

        FaceDateView fdv = null;

        // Single-image tab: look for the layer to replace; only the first match is updated.
        if (!listTabSenceMoreThanOne.contains(tabPos) && !listTabSenceOnLast.contains(tabPos)) {
            for (int i = 0; i < list.size(); i++) {

                if (list.get(i).tabPos == tabPos
                        && list.get(i).sencePos == sencePos) {
                    listIsAdd = false;

                    // imgInf is dropped here and rebuilt by initImgMatrix once the new file is
                    // known; scale = false below makes intiViewData resize the new bitmap on its
                    // next draw.
                    list.get(i).imgInf = null;
                    teShu(list.get(i), fileName, sencePos, tabPos);

                    Bitmap bitmapsencePos = FaceChangViewUtils.getBitmap(
                            list.get(i).bitmap, fileName, true);

                    list.get(i).fileName = fileName;
                    list.get(i).bitmap = bitmapsencePos;
                    list.get(i).scale = false;
                    list.get(i).time = now;
                    list.get(i).listFrom = listFrom;

                    if (colorTabMap.get(sencePos) != null) {
                        list.get(i).listTo = colorTabMap.get(sencePos).listTo;
                        list.get(i).listTos = colorTabMap.get(sencePos).listTos;
                        list.get(i).clsBit = colorTabMap.get(sencePos).clsBit;
                        list.get(i).clsBit2 = colorTabMap.get(sencePos).clsBit2;
                    }
                    if (list.get(i).listTo != null && list.get(i).listFrom != null) {
                        list.get(i).colors = FaceChangViewUtils.getColors(list.get(
                                i).listFrom, list.get(i).listTo);
                    }

                    fdv = list.get(i);
                    break;
                }
            }
            // Single-image tabs always inherit saved colours; multi-image tabs only at positions
            // setColors recorded as shared.
            samePosIsReplace = true;
        } else if (listTabSenceMoreThanOneAddColorDef.contains(sencePos)) {
            samePosIsReplace = true;
        }
        if (listIsAdd) {
            fdv = new FaceDateView();

            teShu(fdv, fileName, sencePos, tabPos);
            fdv.sencePos = sencePos;
            fdv.tabPos = tabPos;
            fdv.fileName = fileName;
            fdv.bitmap = FaceChangViewUtils.getBitmap(fileName);

            fdv.time = now;
            /**
             * 这个地方是新建图片在染色的时候需要记录染色的值
             */
            if (samePosIsReplace && colorTabMap.get(sencePos) != null) {
                fdv.listTo = colorTabMap.get(sencePos).listTo;
                fdv.listTos = colorTabMap.get(sencePos).listTos;
                fdv.clsBit = colorTabMap.get(sencePos).clsBit;
                fdv.clsBit2 = colorTabMap.get(sencePos).clsBit2;
            }

            fdv.listFrom = listFrom;
            if (fdv.listTo != null && listFrom != null) {
                fdv.colors = FaceChangViewUtils
                        .getColors(listFrom, fdv.listTo);
            }

            list.add(fdv);
            // The sort is stable, so the new layer lands after existing ones with the same
            // sencePos and is drawn above them.
            sortFaceDateViewList(list);
        }
        // Runs for replaced and new layers alike, so a replaced layer returns to its file's
        // default position and loses any drag or zoom.
        initImgMatrix(fdv, fileName);
        if (fdv.nextData != null) {
            initImgMatrix(fdv.nextData, fdv.nextData.fileName);
        }
    }

    // 按文件名读取图片区域，设置初始位置
    private void initImgMatrix(FaceDateView fdv, String fileName) {
        // Stores a copy of the asset region, so jiSuan's in-place writes to imgInf never reach the
        // object getRect returned. rect is the hit area in image space and the translation places
        // it; photo files use a fixed 220 × 500 hit area at (190, 50) with no translation.
        ImageRegion imageRegion = AssetRectLoader.getRect(fileName);
        fdv.imgInf = new ImageRegion(imageRegion.x, imageRegion.y, imageRegion.w, imageRegion.h);
        fdv.rect = new RectF(0, 0, fdv.imgInf.w, fdv.imgInf.h);
        fdv.matrix.setTranslate(fdv.imgInf.x, fdv.imgInf.y);
        if (fileName.contains("myFace/photo")) {
            fdv.rect = new RectF(190, 50, 410, 550);
            fdv.matrix.setTranslate(0, 0);
        }
    }


    /**
     * True when any layer's sencePos equals any value in listFrom; an empty layer list or empty
     * listFrom gives false.
     */
    public Boolean containsSences(List<Integer> listFrom) {
        Boolean contains = false;
        for (int k = 0; k < this.list.size(); k++) {
            for (int i = 0; i < listFrom.size(); i++) {
                if (this.list.get(k).sencePos == listFrom.get(i)) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Removes the layer the last touch-down hit, wherever layers added or removed since have moved
     * it, plus every layer sharing its time, and recycles their bitmaps. A touch-down that hits
     * nothing returns false, so no touch-up and no delete follow it.
     */
    public FaceDateView deleteClickSence() {
        FaceDateView temp = touckFaceDateView;
        this.list.remove(temp);
        recycleBitmap(temp.bitmap);

        if (deleteClickSenceList == null) {
            deleteClickSenceList = new ArrayList<FaceDateView>();
        }
        //删除
        long nowtime = temp.time;
        // Same-time layers are collected first and removed afterwards, so removal never shifts the
        // indices being scanned.
        for (int k = list.size() - 1; k > -1; k--) {
            if (list.get(k).time == nowtime) {
                if (list.get(k) != temp) {
                    deleteClickSenceList.add(list.get(k));
                }
            }
        }
        for (int k = 0; k < deleteClickSenceList.size(); k++) {
            this.list.remove(deleteClickSenceList.get(k));
            recycleBitmap(deleteClickSenceList.get(k).bitmap);
        }
        deleteClickSenceList.clear();

        onDraw();
        return temp;
    }

    /**
     * Removes every layer with this sencePos and tabPos, recycling its bitmap and its nextData's
     * bitmap; in a multi-image tab that can be several layers. Removal happens after the scan so
     * indices stay valid.
     */
    public void deleteSence(int sencePos, int tabPos) {

        ArrayList<FaceDateView> deleteList = new ArrayList();
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i).sencePos == sencePos
                    && this.list.get(i).tabPos == tabPos) {
                this.list.get(i).imgInf = null;
                this.list.get(i).colors = null;
                recycleBitmap(this.list.get(i).bitmap);
                if (this.list.get(i).nextData != null) {
                    recycleBitmap(this.list.get(i).nextData.bitmap);
                }
                deleteList.add(this.list.get(i));
                continue;
            }
        }
        for (int i = 0; i < deleteList.size(); i++) {
            this.list.remove(deleteList.get(i));
        }

        onDraw();
    }

    /**
     * Recycles and nulls every layer's bitmaps, forgets all saved colours and empties the list;
     * the static position tables are left as they are. The redraw then shows only the background.
     */
    public void clear() {

        for (int i = 0; i < list.size(); i++) {
            list.get(i).imgInf = null;
            list.get(i).colors = null;
            recycleBitmap(list.get(i).bitmap);
            list.get(i).bitmap =null;
            if (list.get(i).nextData != null) {
                recycleBitmap(list.get(i).nextData.bitmap);
                list.get(i).nextData.bitmap = null;
            }
        }
        colorTabMap.clear();
        list.clear();
        onDraw();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message, so with nothing left to
     * reschedule both timer loops stop.
     */
    public void destroy() {
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);

        handler2.removeMessages(1);
        handler2.removeMessages(0);
        handler2.removeCallbacksAndMessages(null);
    }

    /**
     * Renders once with bitmapSave on, so eye and effect layers show their main image, then
     * restores the flag. It returns the shared output bitmap, so a caller that keeps it sees later
     * timer frames drawn over it.
     */
    public synchronized Bitmap getBitmap() {
        synchronized (lock) {
            // 把所有显示的更改都重新画一遍
            bitmapSave = !bitmapSave;
            onDraw();
            bitmapSave = !bitmapSave;
        }

        return bitmap;
    }


    /**
     * Like getBitmap, but the render skips bitmapBg and clears to transparent; eye and effect
     * layers still follow the timers here.
     */
    public synchronized Bitmap getNoBgBitmap() {
        synchronized (lock) {
            // 把所有显示的更改都重新画一遍
            bitmapBgIsShow = !bitmapBgIsShow;
            onDraw();
            bitmapBgIsShow = !bitmapBgIsShow;
        }

        return bitmap;
    }


    /**
     * Collections.sort is stable, so layers with equal sencePos keep their relative order and
     * later additions stay on top.
     */
    private void sortFaceDateViewList(ArrayList<FaceDateView> list) {
        //升序
        Collections.sort(list, new Comparator<FaceDateView>() {
            @Override
            public int compare(FaceDateView o1, FaceDateView o2) {
                int v = 0;
                if (o1.sencePos > o2.sencePos) {
                    v = 1;
                } else if (o1.sencePos < o2.sencePos) {
                    v = -1;
                }
                return v;
            }
        });
    }

    /**
     * Sets the tab whose layers make body positions draw their back image.
     */
    public void setClothesTab(int clothesTab) {
        this.clothesTab = clothesTab;
    }


    /**
     * Replaces the contents of six static tables shared by all instances. teShu and onDraw read
     * them, so they need setting before layers are added.
     */
    public static void setInitSencePos(List<Integer> YanBaiSencePos,
                                       List<Integer> YanZhuSencePos, List<Integer> coloursImageSencePos,
                                       List<Integer> listFairbChange, List<Integer> listTabSenceOnLast,
                                       List<Integer> listTabSenceMoreThanOne) {
        FaceChangView.YanBaiSence.clear();
        FaceChangView.YanBaiSence.addAll(YanBaiSencePos);

        FaceChangView.YanZhuSence.clear();
        FaceChangView.YanZhuSence.addAll(YanZhuSencePos);

        FaceChangView.listFairbChange.clear();
        FaceChangView.listFairbChange.addAll(listFairbChange);

        FaceChangView.coloursImageSencePos.clear();
        FaceChangView.coloursImageSencePos.addAll(coloursImageSencePos);

        FaceChangView.listTabSenceOnLast.clear();
        FaceChangView.listTabSenceOnLast.addAll(listTabSenceOnLast);

        FaceChangView.listTabSenceMoreThanOne.clear();
        FaceChangView.listTabSenceMoreThanOne.addAll(listTabSenceMoreThanOne);
    }

    /**
     * 特殊处理
     */
    private void teShu(FaceDateView fdv, String fileName, int positionSence, int tabPos) {
        // Chooses a companion file for the layer and hands it to FaceChangViewUtils.init2Bitmap;
        // the first matching case wins and positions outside every case get no call. Eye positions
        // map "b.png" to "c.png", e.g. "x_b.png" to "x_c.png", falling back to "null.png" when the
        // result ends in "f.png", except YanZhuSence positions, which always use the mapped name.
        if (coloursImageSencePos.contains(positionSence)) {
            FaceChangViewUtils.init2Bitmap(fdv, fileName.replace("_f0", "_f1"));

        } else if (YanZhuSence.contains(positionSence) || YanBaiSence.contains(positionSence)) {

            String eyeFileName = fileName.replace("b.png", "c.png");
            if (eyeFileName.endsWith("f.png")) {
                eyeFileName = "null.png";
            }
            boolean isYanZhuSence = YanZhuSence.contains(positionSence);
            if (isYanZhuSence) {
                eyeFileName = fileName.replace("b.png", "c.png");
            }
            else  {
                // Adding a YanBaiSence layer restarts the blink at the main image; the running
                // timer continues from index 0.
                deleyPos = 0;
            }
            FaceChangViewUtils.init2Bitmap(fdv, eyeFileName);

        } else if (bodyArray.contains(positionSence)) {
            // "00f_1" first, then any remaining "00f", become their "00b" forms.
            fileName = fileName.replace("00f_1", "00b_1");
            fileName = fileName.replace("00f", "00b");
            // 给图片数据对象里存入背面的图片资源，作为预留，后面会需要
            FaceChangViewUtils.init2Bitmap(fdv, fileName);
        } else if (positionSence == TeXiao1SencePos || positionSence == TeXiao2SencePos) {
            String c = fileName.replace("f.png", "c.png");
            if (positionSence == TeXiao2SencePos) {
                c = fileName.replace("f_1.png", "c_1.png");
            } else {
                // Adding a TeXiao1SencePos layer restarts the effect cycle at the main image.
                deleyPos2 = 0;
            }
            FaceChangViewUtils.init2Bitmap(fdv, c);
        }
    }

    public void setMoveView(Boolean movePart) {
        this.movePart = movePart;
    }

    /**
     * True for tabs in either multi-image list; such tabs identify layers by add time rather than
     * by sencePos.
     */
    public Boolean isMoreImageTab(int tabPos) {
        return listTabSenceMoreThanOne.contains(tabPos)
                || listTabSenceOnLast.contains(tabPos) ? true : false;
    }

    public void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    /**
     * Copies a saved state onto a layer: time, offsets, the three matrices (9 values each) and the
     * hit rectangle. fv.rect must already exist, as initImgMatrix creates it.
     */
    private void initFaceDateViewLocation(FaceDateView fv, ImageInfo imageInfo, int y, int x) {
        fv.time = imageInfo.time;
        fv.movedX = imageInfo.movedX;//增加移动值
        fv.movedY = imageInfo.movedY;//增加移动值

        fv.matrix.setValues(imageInfo.matrix);
        fv.matrix1.setValues(imageInfo.matrix1);
        fv.savedMatrix.setValues(imageInfo.savedMatrix);

        fv.rect.left = imageInfo.rect[0];
        fv.rect.top = imageInfo.rect[1];
        fv.rect.right = imageInfo.rect[2];
        fv.rect.bottom = imageInfo.rect[3];

    }

    /**
     * 设置移动信息
     */
    public void setMoveInfo(ArrayList<ImageInfo> imageInfos) {
        // Restores states captured by getMoveInfo, then redraws once. A layer with nextData also
        // restores that companion from imageInfo.infoNext, which getMoveInfo fills for such
        // layers.
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            long time = imageInfo.time;
            for (int j = 0; j < list.size(); j++) {
                FaceDateView temp = list.get(j);
                Boolean matches = false;

                // Multi-image tabs match by time, others by sencePos, so in other tabs one entry
                // applies to every layer at that position.
                matches = isMoreImageTab(imageInfo.tabPos) ? time == temp.time : imageInfo.sencePos == temp.sencePos;
                if (matches) {

                    initFaceDateViewLocation(temp, imageInfo, 0, 0);

                    if (temp.nextData != null) {
                        ImageInfo imageInfoNext = imageInfo.infoNext;
                        initFaceDateViewLocation(temp.nextData, imageInfoNext, 0, 0);
                    }

                }
            }
        }
        onDraw();
    }

    /**
     * 获取移动信息
     */
    public void getMoveInfo(ArrayList<ImageInfo> imageInfos) {
        // Fills the caller's ImageInfo entries, keyed by their tabPos plus time or sencePos, with
        // each matching layer's state; when several layers match, the last in list order wins.
        // Layers with nextData also get a new infoNext entry.
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            for (int j = 0; j < this.list.size(); j++) {
                FaceDateView temp = this.list.get(j);

                Boolean matches = false;

                matches = isMoreImageTab(imageInfo.tabPos) ? imageInfo.time == temp.time : imageInfo.sencePos == temp.sencePos;
                if (matches) {
                    getImageMatrix(imageInfo, temp);
                    if (temp.nextData != null) {
                        ImageInfo imageInfoNext = new ImageInfo(temp.nextData.sencePos, temp.nextData.tabPos, temp.nextData.fileName);
                        imageInfo.infoNext = imageInfoNext;
                        getImageMatrix(imageInfoNext, temp.nextData);
                    }
                }
            }
        }
    }

    /**
     * Writes into the arrays already in imageInfo: Matrix.getValues needs at least 9 floats in
     * each, and rect takes left, top, right, bottom.
     */
    private void getImageMatrix(ImageInfo imageInfo, FaceDateView temp) {
        imageInfo.time = temp.time;
        imageInfo.movedX = temp.movedX;
        imageInfo.movedY = temp.movedY;
        temp.matrix.getValues(imageInfo.matrix);

        temp.matrix1.getValues(imageInfo.matrix1);

        temp.savedMatrix.getValues(imageInfo.savedMatrix);

        float[] rect = imageInfo.rect;
        rect[0] = temp.rect.left;
        rect[1] = temp.rect.top;
        rect[2] = temp.rect.right;
        rect[3] = temp.rect.bottom;
    }


    /**
     * Renders one frame under this object's monitor: clear or paint the background, then visit
     * positions 1 to SenceMax and draw each layer at that position in list order, so higher
     * positions cover lower ones. intiViewData sets each layer's colour filter and first-time
     * resize. Each position takes one of three routes: effects, grouped positions, or the rest.
     */
    private synchronized void onDraw() {
        if (bitmap == null) {
            return;
        }

        // No background, or getNoBgBitmap's render: wipe to transparent instead of drawing over
        // the previous frame.
        if (bitmapBg == null || !bitmapBgIsShow) {
            initBitmap(bitmap);
        } else {
            mPaint.setColorFilter(null);
            canvas.drawBitmap(bitmapBg, 0, 0, mPaint);
        }
        // 判断clothesTab有没有图片
        Boolean clothesTabHasLayer = false;
        // Body positions switch to their back image when the clothes tab has at least one layer.
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i).tabPos == this.clothesTab) {
                clothesTabHasLayer = true;
                break;
            }
        }

        //颜色的矩阵
        ColorMatrix cm = new ColorMatrix();
        for (int sencePos = 1; sencePos <= SenceMax; sencePos++) {
            // Effect layers toggle between the layer itself and its nextData according to
            // deleyPos2; a save always draws the layer itself. When deleyPos2 selects nextData and
            // that is null, drawFaceDateView returns and nothing is drawn for that frame.
            if (sencePos == TeXiao1SencePos || sencePos == TeXiao2SencePos) {
                for (int i = 0; i < this.list.size(); i++) {
                    this.drawTemp = this.list.get(i);
                    if (this.drawTemp.bitmap == null) {
                        continue;
                    }
                    // Unlike the other routes, intiViewData runs here for every layer before the
                    // sencePos test, so layers at any position can be resized during this pass.
                    intiViewData(cm, i);
                    if (this.drawTemp.sencePos == sencePos) {
                        FaceDateView mFaceDateView = null;
                        if (deleyPos2 == 0 || bitmapSave) {
                            mFaceDateView = this.drawTemp;
                        } else if (deleyPos2 == 1) {
                            mFaceDateView = this.drawTemp.nextData;
                        }
                        drawFaceDateView(mFaceDateView, i);
                    }
                }
                continue;
            } else if (listTabSenceSenceMoreThanOneAll.contains(sencePos)) {//存在着最后在处理的图片
                for (int i = 0; i < this.list.size(); i++) {
                    this.drawTemp = this.list.get(i);
                    if (this.drawTemp.sencePos != sencePos) {
                        continue;
                    }
                    if (this.drawTemp.bitmap == null) {
                        continue;
                    }
                    for (int j = 0; j < listTabSenceSenceMoreThanOne.size(); j++) {
                        if (this.drawTemp.sencePos == listTabSenceSenceMoreThanOne.get(j).get(0)) {
                            for (int k = 0; k < this.list.size(); k++) {
                                FaceDateView faceDateView = this.list.get(k);
                                if (this.drawTemp.tabPos == faceDateView.tabPos
                                        && this.drawTemp.time == faceDateView.time) {
                                    intiViewData(cm, k);
                                    if (faceDateView.nextData != null) {
                                        faceDateView = faceDateView.nextData;
                                    }
                                    drawFaceDateView(faceDateView, k);
                                }
                            }
                        }
                    }
                }
                continue;
            }
            else {
                for (int i = 0; i < this.list.size(); i++) {
                    this.drawTemp = this.list.get(i);
                    if (this.drawTemp.sencePos != sencePos) {
                        continue;
                    }
                    if (this.drawTemp.bitmap == null) {
                        continue;
                    }
                    intiViewData(cm, i);

                    FaceDateView fdvTab;
                    // Eye layers blink: deleyPos 0 shows the main image and 1 shows nextData. Any
                    // other value draws nothing. A save always shows the main image.
                    if (YanZhuSence.contains(this.drawTemp.sencePos) || YanBaiSence.contains(this.drawTemp.sencePos)) {
                        if (deleyPos == 0 || bitmapSave) {
                            fdvTab = this.drawTemp;
                        } else if (deleyPos == 1) {
                            fdvTab = this.drawTemp.nextData;
                        } else {
                            fdvTab = null;
                        }
                    } else {
                        if (bodyArray.contains(this.drawTemp.sencePos)) {
                            // A body layer without a back keeps showing its front.
                            if (clothesTabHasLayer && this.drawTemp.nextData != null) {
                                fdvTab = this.drawTemp.nextData;
                            } else {
                                fdvTab = this.drawTemp;
                            }
                            // Keeps the back's identity and colour fields matching the front it
                            // stands in for.
                            if (fdvTab != this.drawTemp) {

                                fdvTab.tabPos = this.drawTemp.tabPos;
                                fdvTab.sencePos = this.drawTemp.sencePos;
                                fdvTab.time = this.drawTemp.time;

                                fdvTab.listTos = this.drawTemp.listTos;
                                fdvTab.listTo = this.drawTemp.listTo;
                                fdvTab.clsBit = this.drawTemp.clsBit;
                                fdvTab.clsBit2 = this.drawTemp.clsBit2;
                            }
                        } else {
                            // Other positions draw nextData whenever it exists, and the main image
                            // only without one.
                            fdvTab = this.drawTemp;
                            if (fdvTab.nextData != null) {
                                fdvTab = fdvTab.nextData;
                            }
                        }
                    }

                    drawFaceDateView(fdvTab, i);
                }
            }
        }

        canvas.save();
        canvas.restore();
        // Each finished frame goes to the listener while the monitor is still held.
        if (drawListener != null) {
            drawListener.onDraw(bitmap);
        }
    }

    /**
     * Prepares mPaint and the layer at number before drawing: a ColorMatrix filter from its 20
     * colour values when colors is set, otherwise no filter. On a layer's first draw (scale
     * false), ZoomBitmap replaces its bitmap, and for colour-swap and eye positions also its
     * nextData's bitmap. A layer still without imgInf gets the full wantW × wantH region.
     */
    private void intiViewData(ColorMatrix colorMatrix, int number) {
        if (this.list.get(number).colors != null) {
            setColorMatrixColors(colorMatrix, this.list.get(number).colors);
            mPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        } else {
            mPaint.setColorFilter(null);
        }
        if (this.list.get(number).scale == false) {
            this.list.get(number).bitmap = ZoomBitmap(this.list.get(number).bitmap, canvas.getWidth(), canvas.getHeight(), this.list.get(number));
            //预留睁眼睁闭。背面前面显示相对应的图
            if (coloursImageSencePos.contains(this.list.get(number).sencePos)
                    || YanBaiSence.contains(this.list.get(number).sencePos) ||
                    YanZhuSence.contains(this.list.get(number).sencePos)) {
                if (this.list.get(number).nextData != null) {
                    this.list.get(number).nextData.bitmap = ZoomBitmap(this.list.get(number).nextData.bitmap, canvas.getWidth(), canvas.getHeight(), this.list.get(number).nextData);
                }
            }
        }
        if (this.list.get(number).imgInf == null) {
            this.list.get(number).imgInf = new ImageRegion(0, 0, wantW, 0
                    + wantH);
        }
    }

    /**
     * Draws one frame of the layer at position; a null frame or one without a bitmap draws
     * nothing, which is how a missing companion yields an empty frame.
     */
    private void drawFaceDateView(FaceDateView faceDateView, int position) {
        if (faceDateView == null) {
            return;
        }
        if (faceDateView.bitmap == null) {
            return;
        }
        if (faceDateView.fileName.contains("body")) {
        }

        // Layers listed in listFairbChange, or whose colour set has exactly three entries, go
        // through the two-tone drawBitmap2 path. listFairbChange layers use clsBit, the others
        // clsBit2. The colours are those of the layer at position, also when the frame drawn is
        // its companion.
        FaceDateView layer = list.get(position);
        if (listFairbChange.contains(layer.sencePos) || (layer.listTos != null && layer.listTos.size() == 3)) {
            FaceChangViewUtils.drawBitmap2(faceDateView.matrix, faceDateView.bitmap,
                    mPaint, canvas, layer.listTo, layer.listTos,
                    listFairbChange.contains(layer.sencePos) ? layer.clsBit : layer.clsBit2,
                    userSrcDrc);
        } else {
            // Plain path: anti-aliasing and bitmap filtering on the canvas, the frame's own
            // matrix, and whatever colour filter intiViewData left on mPaint.
            mPaint.setAntiAlias(true);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG
                            | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(faceDateView.bitmap, faceDateView.matrix, mPaint);
        }

    }


    /**
     * Skips null and already-recycled bitmaps, so recycling the same bitmap twice does nothing.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 缩放bitmap
     */
    private Bitmap ZoomBitmap(Bitmap bitmap, final int screenWidth,
                              final int screenHeight, FaceDateView view) {
        if (bitmap == null) {
            return null;
        }
        // Marks the layer scaled and rebuilds imgInf from the asset rectangle. x and y are local
        // floats passed by value, so jiSuan cannot change them; scaleW is 1 and the copy keeps the
        // source size, e.g. 200 × 100 stays 200 × 100. When the result's hash differs from the
        // source's, the source is recycled; otherwise it is kept as the result.
        view.scale = true;
        ImageRegion imageRegion = AssetRectLoader.getRect(view.fileName);
        view.imgInf = new ImageRegion(imageRegion.x,
                imageRegion.y, imageRegion.w, imageRegion.h);

        float x = 1.0f;
        float y = 1.0f;
        jiSuan(view.imgInf, x, y);
        float scaleW = x;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleW, scaleW);


        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        if(resizeBmp.hashCode() != bitmap.hashCode()){
            bitmap.recycle();
        }
        return resizeBmp;
    }

    /**
     * Scales a region in place, truncating to int: with factors 0.5, x 101 and w 201 become 50 and
     * 100; with 1 and 1 nothing changes.
     */
    private void jiSuan(ImageRegion imgRegion, float x, float y) {
        imgRegion.x = (int) (imgRegion.x * x);
        imgRegion.y = (int) (imgRegion.y * y);
        imgRegion.w = (int) (imgRegion.w * x);
        imgRegion.h = (int) (imgRegion.h * y);
    }

    /**
     * 设置矩阵并执行
     */
    private void setColorMatrixColors(ColorMatrix colorMatrix, float[] colors) {
        // ColorMatrix.set copies the 20 values, replacing every value from the previous layer.
        colorMatrix.set(colors);
    }

    // 判断点击的位置是否在图片的非透明像素上
    private boolean clickIsImg(Bitmap bitmap, float moveX, float moveY) {
        // An 80-pixel-high bitmap is judged by its bounds only. Otherwise a pixel equal to 0 is a
        // miss and any other value a hit; a point outside the bitmap makes getPixel throw, which
        // is caught and treated as a miss.
        if (bitmap.getHeight() == bitmap.getHeight() && bitmap.getHeight() == 80) {
            return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(moveX, moveY);
        }
        try {
            if (bitmap.getPixel((int) moveX, (int) moveY) == 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hit test against the axis-aligned bounds of rect after mapping it through matrix, so a
     * rotated layer also counts as hit in its bounding-box corners. Example: rect 0,0,100,50
     * translated by 10,20 maps to 10,20,110,70, and (50, 30) hits.
     */
    private boolean clickIsImg(RectF rect, float moveX,
                               float moveY, Matrix matrix) {

        rectf.set(rect);
        matrix.mapRect(rectf);

        if (rectf.contains(moveX, moveY)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from atan2, so between -180 and
     * 180; with y growing downwards, pointer 0 straight below pointer 1 gives 90.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * 两点的距离
     */
    private float spacing(MotionEvent event) {
        // Euclidean distance of the first two pointers, e.g. 3 and 4 apart gives 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两点的中点
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 图片的中点
     */
    private void midPointImage(FaceDateView touckFaceDateView, PointF point, MotionEvent event) {

        // mapRadius returns the mean radius after mapping, so point holds scaled half-extents, not
        // a position; imgInf.w / 2 is integer division. An identity matrix and a 201 × 100 region
        // give (100, 50).
        float x = touckFaceDateView.matrix.mapRadius(touckFaceDateView.imgInf.w / 2);
        float y = touckFaceDateView.matrix.mapRadius(touckFaceDateView.imgInf.h / 2);
        point.set(x, y);
    }

    /**
     * Touch-down point in bitmap coordinates: the origin of drags and the pivot of zoom and
     * rotation.
     */
    private float x_down = 0;
    private float y_down = 0;

    /**
     * Maps the bitmap's four corners through the matrix's affine part. Returns true when the
     * mapped top edge is shorter than widthScreen / 3 or longer than widthScreen * 3, or when all
     * four corners lie in one outer third: x below widthScreen / 3 or above widthScreen * 2 / 3,
     * or likewise for y with heightScreen. With widthScreen 1080 the edge limits are 360 and 3240,
     * so a 600-wide bitmap scaled by 0.5 (300) gives true.
     */
    private boolean matrixCheck(Matrix matrix, Bitmap bitmap) {

        float[] mValues = new float[9];
        matrix.getValues(mValues);
        float xl = 0 * mValues[0] + 0 * mValues[1] + mValues[2];
        float yl = 0 * mValues[3] + 0 * mValues[4] + mValues[5];
        float xr = bitmap.getWidth() * mValues[0] + 0 * mValues[1] + mValues[2];
        float yr = bitmap.getWidth() * mValues[3] + 0 * mValues[4] + mValues[5];
        float xl2 = 0 * mValues[0] + bitmap.getHeight() * mValues[1] + mValues[2];
        float yl2 = 0 * mValues[3] + bitmap.getHeight() * mValues[4] + mValues[5];
        float xr2 =
                bitmap.getWidth() * mValues[0] + bitmap.getHeight() * mValues[1] + mValues[2];
        float yr2 =
                bitmap.getWidth() * mValues[3] + bitmap.getHeight() * mValues[4] + mValues[5];

        float xjiu = xl - xr;
        float yjiu = yl - yr;

        //判断差异矩阵后是否已经无限的缩小了
        if (Math.sqrt((xjiu * xjiu) + (yjiu * yjiu)) < widthScreen / 3 ||
                Math.sqrt((xjiu * xjiu) + (yjiu * yjiu)) > widthScreen * 3) {
            return true;
        }

        //判断差异矩阵后是否超过手机中心点1/3
        if ((xl < widthScreen / 3 && xr < widthScreen / 3 &&
                xl2 < widthScreen / 3 && xr2 < widthScreen / 3)
                || (xl > widthScreen * 2 / 3 && xr > widthScreen * 2 / 3 &&
                xl2 > widthScreen * 2 / 3 && xr2 > widthScreen * 2 / 3)
                || (yl < heightScreen / 3 && yr < heightScreen / 3 &&
                yl2 < heightScreen / 3 && yr2 < heightScreen / 3)
                || (yl > heightScreen * 2 / 3 && yr > heightScreen * 2 / 3 &&
                yl2 > heightScreen * 2 / 3 && yr2 > heightScreen * 2 / 3)) {
            return true;
        }
        return false;
    }

    /**
     * Time of the selected group: addSence sets it to each add time and onClick to the hit layer's
     * time.
     */
    public long getClickOnDrawListPosTime() {
        return clickOnDrawListPosTime;
    }

    /**
     * Colour saved for sencePos as an opaque RGB from the first three listTo values, e.g. [255, 0,
     * 0, …] gives red; white when nothing is saved or listTo has fewer than three entries.
     */
    public int getColor(int sencePos) {
        if (colorTabMap.get(sencePos) != null && colorTabMap.get(sencePos).listTo != null && colorTabMap.get(sencePos).listTo.size() > 2) {
            List<Integer> listTo = colorTabMap.get(sencePos).listTo;
            int color = Color.rgb(listTo.get(0), listTo.get(1), listTo.get(2));
            return color;
        }
        return Color.WHITE;
    }

    /**
     * Replaces any listener with one that posts each frame to showView. The first post sets scale
     * from the frame height over the view's height; after that scale stays fixed.
     */
    public void setShowView(ImageView showView) {
        setDrawListener(new DrawListener() {
            @Override
            public void onDraw(final Bitmap bitmap) {
                showView.post(new Runnable() {
                    @Override
                    public void run() {
                        showView.setImageBitmap(bitmap);
                        if (scale == 0) {
                            scale = bitmap.getHeight() * 1f / showView.getHeight();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the two effect positions for all instances.
     */
    public static void setInitSencePos(int teXiao1Pos, int teXiao2Pos) {
        TeXiao1SencePos = teXiao1Pos;
        TeXiao2SencePos = teXiao2Pos;
    }

    /**
     * Replaces the body positions and the grouped effect positions, and rebuilds the flattened
     * union onDraw tests against.
     */
    public static void setInitSencePos(List<Integer> bodyArray, List<Integer> onlyEffectListOnSencepos, List<List<Integer>> onlyEffectListOnSenceposs) {
        FaceChangView.bodyArray.clear();
        FaceChangView.bodyArray.addAll(bodyArray);
        listTabSenceSenceOnLast.clear();
        listTabSenceSenceOnLast.addAll(onlyEffectListOnSencepos);
        listTabSenceSenceMoreThanOne.clear();
        listTabSenceSenceMoreThanOne.addAll(onlyEffectListOnSenceposs);
        listTabSenceSenceMoreThanOneAll.clear();
        for (int i = 0; i < onlyEffectListOnSenceposs.size(); i++) {
            listTabSenceSenceMoreThanOneAll.addAll(onlyEffectListOnSenceposs.get(i));
        }
    }

    /**
     * Positions of every layer in tabPos, in list order; multi-image tabs can repeat a position.
     */
    public ArrayList<Integer> getSence(int tab, int tabPos) {
        ArrayList<Integer> senceList = new ArrayList<Integer>();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tabPos == tabPos) {
                senceList.add(list.get(i).sencePos);
            }
        }
        return senceList;
    }

    /**
     * Positions in tabPos from layers added at another time than now; multi-image tabs always give
     * an empty list.
     */
    public ArrayList<Integer> getSence(int tab, int tabPos, long now) {
        ArrayList<Integer> senceList = new ArrayList<Integer>();

        if (listTabSenceMoreThanOne.contains(tabPos) || listTabSenceOnLast.contains(tabPos)) {
            return senceList;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tabPos == tabPos && list.get(i).time != now) {
                senceList.add(list.get(i).sencePos);
            }
        }
        return senceList;
    }

    /**
     * @return 有效点击返回对象，无效点击返回null
     */
    public Bitmap onClick(int tab, int tabPos, float moveX, float moveY) {
        // Scans from the end of the list, the topmost drawn layer, for the first layer in tabPos
        // with a bitmap whose mapped hit area contains the point; that layer becomes
        // touckFaceDateView and its time the selected time.
        Bitmap onDownBitmap = null;

        touckFaceDateView = null;
        touckFaceOther.clear();
        Boolean touckImg = false;
        String click = null;
        long touckTime = 0;
        clickOnDrawListPos = list.size() - 1;

        for (int j = list.size() - 1; j >= 0; j--) {
            FaceDateView layer = list.get(j);
            if (layer.tabPos != tabPos) {
                continue;
            }
            if (layer.bitmap == null) {
                continue;
            }
            int bitmapTempRectX = layer.imgInf.x;
            int bitmapTempRectY = layer.imgInf.y;
            /**
             * 以矩阵规则画出的图片
             */
            if (layer.bitmap != null && clickIsImg(layer.rect, moveX, moveY, layer.matrix)) {
                touckImg = true;
                clickOnDrawListPos = j;
                touckTime = layer.time;
                clickOnDrawListPosTime = touckTime;
                click = layer.fileName;
                touckFaceDateView = layer;
                onDownBitmap = layer.bitmap;
                break;
            }
        }
        // Gesture companions: every other layer with the same time. Layers with the hit layer's
        // file name and time are left out, the hit layer included.
        if (touckImg) {
            int size = list.size();
            /**
             * 当前选中tyxy不重复，在添加一次
             */
            for (int k = 0; k < size; k++) {

                if (list.get(k).fileName.equals(click) && list.get(k).time == touckTime) {
                    continue;
                } else if (touckTime == list.get(k).time) {
                    touckFaceOther.add(list.get(k));
                }
            }
        }

        // A movable layer brings its whole time group to the top of its positions: the group goes
        // to the end and the stable sort puts each member after others of equal sencePos. With
        // [5(t1), 5(t2), 7(t1)] and t1 hit, the list becomes [5(t2), 5(t1), 7(t1)]. The hit layer
        // is then found again at its new index.
        if (touckImg && touckFaceDateView.isMoveSence) {
            /**
             * 当前一个点击，联动的2个图片置前，重新绘画
             */
            long tempTime = touckFaceDateView.time;

            ArrayList<FaceDateView> sameList = new ArrayList<FaceDateView>();

            for (int z = 0; z < list.size(); z++) {
                if (tempTime == list.get(z).time) {
                    sameList.add(list.get(z));
                    list.remove(list.get(z));
                    // Step back after removal so the element that moved into slot z is not
                    // skipped.
                    z--;
                }
            }

            list.addAll(sameList);
            sortFaceDateViewList(list);

            for (int k = 0; k < list.size(); k++) {
                if (list.get(k).fileName.equals(click) && list.get(k).time == touckTime) {
                    clickOnDrawListPos = k;
                    touckFaceDateView = list.get(k);
                    onDownBitmap = list.get(k).bitmap;
                }
            }

        }

        return onDownBitmap;
    }

    /**
     * Touch handling in bitmap coordinates (screen position × scale); when movePart is false only
     * multi-image tabs respond. Down picks the layer and snapshots the matrices of it, its group
     * and their companions; a second finger starts zoom; moves rebuild each matrix from its
     * snapshot; lifting any finger ends the gesture.
     */
    public boolean onTouchEvent(MotionEvent event, int textSencePos, int tabPos) {
        if (movePart != true
                && listTabSenceMoreThanOne.contains(tabPos)
                == false
                && listTabSenceOnLast.contains(tabPos)
                == false) {
            return false;
        }
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                x_down = event.getX() * scale;
                y_down = event.getY() * scale;
                touchBitmap = onClick(textSencePos, tabPos, x_down, y_down);
                // Nothing hit: false, and touckFaceDateView stays null.
                if (touchBitmap == null) {
                    return false;
                }
                touckFaceDateView.savedMatrix.set(touckFaceDateView.matrix);
                for (int i = 0; i < this.touckFaceOther.size(); i++) {
                    FaceDateView faceDateViewT = this.touckFaceOther.get(i);
                    faceDateViewT.savedMatrix.set(faceDateViewT.matrix);
                }
                if (touckFaceDateView.nextData != null) {
                    touckFaceDateView.nextData.savedMatrix.set(touckFaceDateView.nextData.matrix);
                    for (int i = 0; i < this.touckFaceOther.size(); i++) {
                        // A grouped layer without nextData has no second frame to move.
                        FaceDateView faceDateViewT = this.touckFaceOther.get(i).nextData;
                        if (faceDateViewT == null) continue;
                        faceDateViewT.savedMatrix.set(faceDateViewT.matrix);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Snapshots are retaken so the zoom starts from where the drag left the layers.
                mode = ZOOM;
                oldDist = spacing(event);
                oldRotation = rotation(event);
                touckFaceDateView.savedMatrix.set(touckFaceDateView.matrix);
                for (int i = 0; i < this.touckFaceOther.size(); i++) {
                    FaceDateView faceDateViewT = this.touckFaceOther.get(i);
                    faceDateViewT.savedMatrix.set(faceDateViewT.matrix);
                }

                midPointImage(touckFaceDateView, mid, event);
                if (touckFaceDateView.nextData != null) {
                    touckFaceDateView.nextData.savedMatrix.set(touckFaceDateView.nextData.matrix);
                    for (int i = 0; i < this.touckFaceOther.size(); i++) {
                        FaceDateView faceDateViewT = this.touckFaceOther.get(i).nextData;
                        if (faceDateViewT == null) continue;
                        faceDateViewT.savedMatrix.set(faceDateViewT.matrix);
                    }
                    midPointImage(touckFaceDateView.nextData, mid, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                /*实现图层放大缩小旋转*/
                if (mode == ZOOM) {
                    // Starting from savedMatrix on each move keeps the transform relative to the
                    // gesture start, so successive moves do not compound.
                    touckFaceDateView.matrix1.set(touckFaceDateView.savedMatrix);
                    for (int i = 0; i < this.touckFaceOther.size(); i++) {
                        FaceDateView faceDateViewT = this.touckFaceOther.get(i);
                        faceDateViewT.matrix1.set(faceDateViewT.savedMatrix);
                    }
                    if (touckFaceDateView.nextData != null) {
                        touckFaceDateView.nextData.matrix1.set(touckFaceDateView.nextData.savedMatrix);
                        //other Img
                        for (int i = 0; i < this.touckFaceOther.size(); i++) {
                            FaceDateView faceDateViewT = this.touckFaceOther.get(i).nextData;
                            if (faceDateViewT == null) continue;
                            faceDateViewT.matrix1.set(faceDateViewT.savedMatrix);
                        }
                    }
                    // Angle and distance change since the second finger went down, e.g. distance
                    // 100 to 150 gives 1.5 and angle 10° to 30° gives 20°.
                    float rotation = rotation(event) - oldRotation;
                    //距离缩小差异的大小
                    float newDist = spacing(event);
                    // This local scale is the zoom factor and hides the touch-to-bitmap field of
                    // the same name for the rest of this branch.
                    float scale = newDist / oldDist;

                    //other tap
                    touckFaceDateView.matrix1.postScale(scale, scale,
                            x_down, y_down);
                    touckFaceDateView.matrix1.postRotate(rotation,
                            x_down, y_down);
                    for (int i = 0; i < this.touckFaceOther.size(); i++) {
                        FaceDateView faceDateViewT = this.touckFaceOther.get(i);
                        faceDateViewT.matrix1.postScale(scale, scale,
                                x_down, y_down);
                        faceDateViewT.matrix1.postRotate(rotation,
                                x_down, y_down);
                    }
                    matrixCheck = matrixCheck(touckFaceDateView.matrix1, touchBitmap);
                    touckFaceDateView.matrix.set(touckFaceDateView.matrix1);
                    for (int i = 0; i < this.touckFaceOther.size(); i++) {
                        FaceDateView faceDateViewT = this.touckFaceOther.get(i);
                        faceDateViewT.matrix.set(faceDateViewT.matrix1);
                    }
                    // Drawn once for the main layers and again after the companions are updated.
                    onDraw();

                    if (touckFaceDateView.nextData != null) {

                        touckFaceDateView.nextData.matrix1.postScale(scale, scale,
                                x_down, y_down);
                        touckFaceDateView.nextData.matrix1.postRotate(rotation,
                                x_down, y_down);

                        //other Img
                        for (int i = 0; i < this.touckFaceOther.size(); i++) {
                            FaceDateView faceDateViewT = this.touckFaceOther.get(i).nextData;
                            if (faceDateViewT == null) continue;
                            faceDateViewT.matrix1.postScale(scale, scale,
                                    x_down, y_down);
                            faceDateViewT.matrix1.postRotate(rotation,
                                    x_down, y_down);
                        }

                        matrixCheck = matrixCheck(touckFaceDateView.nextData.matrix1, touchBitmap);
                        touckFaceDateView.nextData.matrix.set(touckFaceDateView.nextData.matrix1);
                        for (int i = 0; i < this.touckFaceOther.size(); i++) {
                            FaceDateView faceDateViewT = this.touckFaceOther.get(i).nextData;
                            if (faceDateViewT == null) continue;
                            faceDateViewT.matrix.set(faceDateViewT.matrix1);
                        }
                        onDraw();
                    }
                } else if (mode == DRAG) {
                    if (touckFaceDateView == null) {
                        break;
                    }
                    touckFaceDateView.matrix1.set(touckFaceDateView.savedMatrix);
                    // Drag offset is the current point in bitmap coordinates minus the down point:
                    // with scale 0.5, down at screen (200, 400) and now at (260, 400), it is (30,
                    // 0).
                    touckFaceDateView.matrix1.postTranslate(
                            event.getX() * scale - x_down,
                            event.getY() * scale - y_down);
                    for (int i = 0; i < this.touckFaceOther.size(); i++) {
                        FaceDateView faceDateViewT = this.touckFaceOther.get(i);
                        faceDateViewT.matrix1.set(faceDateViewT.savedMatrix);
                        faceDateViewT.matrix1.postTranslate(
                                event.getX() * scale - x_down,
                                event.getY() * scale - y_down);
                    }


                    matrixCheck = matrixCheck(touckFaceDateView.matrix1, touchBitmap);
                    matrixCheck = matrixCheck(touckFaceDateView.matrix1, touchBitmap);

                    touckFaceDateView.matrix.set(touckFaceDateView.matrix1);

                    for (int i = 0; i < this.touckFaceOther.size(); i++) {
                        FaceDateView faceDateViewT = this.touckFaceOther.get(i);
                        faceDateViewT.matrix.set(faceDateViewT.matrix1);
                    }
                    onDraw();
                    if (touckFaceDateView.nextData != null) {
                        touckFaceDateView.nextData.matrix1.set(touckFaceDateView.nextData.savedMatrix);
                        touckFaceDateView.nextData.matrix1.postTranslate(
                                event.getX() * scale - x_down, event.getY() * scale - y_down);
                        for (int i = 0; i < this.touckFaceOther.size(); i++) {
                            FaceDateView faceDateViewT = this.touckFaceOther.get(i).nextData;
                            if (faceDateViewT == null) continue;
                            faceDateViewT.matrix1.set(faceDateViewT.savedMatrix);
                            faceDateViewT.matrix1.postTranslate(
                                    event.getX() * scale - x_down,
                                    event.getY() * scale - y_down);
                        }
                        matrixCheck = matrixCheck(touckFaceDateView.nextData.matrix1, touchBitmap);
                        matrixCheck = matrixCheck(touckFaceDateView.nextData.matrix1, touchBitmap);
                        touckFaceDateView.nextData.matrix.set(touckFaceDateView.nextData.matrix1);
                        for (int i = 0; i < this.touckFaceOther.size(); i++) {
                            FaceDateView faceDateViewT = this.touckFaceOther.get(i).nextData;
                            if (faceDateViewT == null) continue;
                            faceDateViewT.matrix.set(faceDateViewT.matrix1);
                        }

                        onDraw();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; later moves do nothing until a new down.
                mode = NONE;
                break;
        }
        return true;
    }

}
