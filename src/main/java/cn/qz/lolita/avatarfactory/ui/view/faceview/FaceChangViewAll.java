/*
 * Composes a picture from layered image pieces on one shared 600x600 bitmap and lets touch
 * gestures move, scale and rotate them. addSenceDraw adds FaceDateView pieces to list, each tagged
 * with a scene number that sets its layer, a tab, and a time id that binds pieces added together;
 * teShu may attach a second frame and start a timed handler cycle. onDraw repaints scenes 1 to
 * SenceMax in order, choosing each piece's main or alternate frame from deleyPos, bitmapSave and
 * the static scene lists set by setInitSencePos, then hands the bitmap to the DrawListener.
 * onTouchEvent picks a piece through onClick and transforms it together with its same-time
 * companions.
 */
package cn.qz.lolita.avatarfactory.ui.view.faceview;

import app.model.ImageInfo;
import app.model.ImageRegion;
import app.util.AppStorage;
import app.util.AssetRectLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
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

/**
 * 安卓的屏幕坐标系也是分象限的，但和数学中的不太一样。它的原点在屏幕的左上角，水平向右是X轴的正方向，垂直向下是Y轴的正方向。
 * 请注意，这与数学中的坐标系是不同的，特别是y轴的方向是相反的。
 * 数学中的坐标系是原点在中央（或称画布中央），水平向右是x轴的正方向，垂直向上是y轴的正方向。
 */
public class FaceChangViewAll {

    // original image size
    private static final int imageYuanW = 600, imageYuanH = 600, moveY = 0;
    /**
     * Static scene-number lists, filled only by setInitSencePos and shared by every instance;
     * pieces added before that call are classified against whatever the lists held then.
     * YanBaiSence and YanZhuSence select which scenes get a paired frame in teShu and which
     * alternate by deleyPos in onDraw.
     */
    private static ArrayList<Integer> YanBaiSence = new ArrayList<Integer>(), YanZhuSence = new ArrayList<Integer>();
    /**
     * Scene numbers of the two TeXiao layers, 7 and 8 until the two-argument setInitSencePos
     * changes them; onDraw and teShu handle pieces on these scenes separately.
     */
    private static int TeXiao1SencePos = 7, TeXiao2SencePos = 8;
    /**
     * Scenes whose second frame teShu loads by renaming "_f0" to "_f1", and whose nextData
     * intiViewData also zooms.
     */
    private static List<Integer> coloursImageSencePos = new ArrayList<Integer>();
    /**
     * Target canvas size, reset to 600x600 by every constructor; setBackground scales the
     * background to it and intiViewData uses it as the fallback region.
     */
    private static int wantW = imageYuanW, wantH = imageYuanH;
    /**
     * listFairbChange scenes are drawn through FaceChangViewUtils.drawBitmap2 with clsBit. Pieces
     * on listTabSenceOnLast tabs get isMoveSence false, so addSence places them without sorting,
     * onClick never reorders them, and getSence returns nothing for those tabs.
     */
    private static ArrayList<Integer> listFairbChange = new ArrayList<Integer>(), listTabSenceOnLast = new ArrayList<Integer>();
    private static ArrayList<Integer> listTabSenceMoreThanOne = new ArrayList<Integer>();
    /**
     * Groups of scene numbers drawn together: onDraw starts drawing a group only at its first
     * entry, and the flattened copy below is what marks a scene as grouped.
     */
    private static ArrayList<List<Integer>> listTabSenceSenceMoreThanOne = new ArrayList<List<Integer>>();
    private static ArrayList<Integer> listTabSenceSenceMoreThanOneAll = new ArrayList<Integer>();
    /**
     * Second monitor, taken by getBitmap and getNoBgBitmap inside their synchronized methods.
     */
    private final Object lock = new Object();
    /**
     * Never written, so by Java's default it stays all zero; initBitmap copies it over the canvas
     * bitmap to clear it to transparent. It is sized on first use from that bitmap.
     */
    private int[] pixels;
    private Canvas canvas;
    private Bitmap bitmap, bitmapBg;
    /**
     * Highest scene number onDraw visits, 26 at start; addSence raises it to a larger sencePos, so
     * adding scene 30 sets it to 30 and that scene gets drawn.
     */
    private int SenceMax = 18 + 8;
    /**
     * Last FaceDateColor given by setColors for each scene number; emptied by clear.
     */
    private SparseArray<FaceDateColor> colorTabMap = new SparseArray<FaceDateColor>();
    /**
     * One paint shared by all pieces; intiViewData replaces its color filter right before each
     * piece is drawn, so a piece does not inherit the previous piece's filter.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All pieces. Within one scene number onDraw paints them in list order, so later entries cover
     * earlier ones, and onClick scans from the end so the covering piece is hit first.
     */
    private ArrayList<FaceDateView> list = new ArrayList<FaceDateView>();
    /**
     * Each is flipped for a single onDraw by getNoBgBitmap or getBitmap and restored right after.
     */
    private Boolean bitmapBgIsShow = true, bitmapSave = false;
    private DrawListener drawListener;
    /**
     * Current frame of the alternating scenes: 0 draws a piece itself, 1 its nextData. MyHandler
     * cycles it through the indices of deley.
     */
    private int deleyPos = 0;
    /**
     * Delay before the next cycle message, indexed by the new deleyPos: at deleyPos 1 the
     * alternate frame stays 300 ms, then at 0 the main frame stays 2000 ms.
     */
    private long[] deley = new long[]{2000, 300};
    /**
     * MyHandler built in the constructor; it carries message 300, which starts the cycle, and
     * message 1, which continues it.
     */
    private Handler handler = null;
    private Context context;
    /**
     * Used only by matrixCheck as the bound for its size and position tests; the constructor
     * overwrites the passed width with the display width.
     */
    private int widthScreen = 0;
    /**
     * deleteClickSenceList is a scratch list reused and emptied by deleteClickSence.
     * touckFaceOther holds the pieces sharing the touched piece's time but not its file name;
     * every gesture step applies to them as well.
     */
    private ArrayList<FaceDateView> deleteClickSenceList = null, touckFaceOther;
    private int widthScreen1;
    /**
     * drawTemp is the loop piece of onDraw; touckFaceDateView is the piece the last touch-down
     * hit, or null when it hit nothing.
     */
    private FaceDateView drawTemp = null, touckFaceDateView;
    private final Boolean userSrcDrc = true;
    /**
     * Canvas pixels per view pixel, set once by setShowView from the first shown frame; touch
     * coordinates are multiplied by it. A 600-pixel bitmap in a 1200-pixel-high view gives 0.5, so
     * a touch at y 800 maps to canvas y 400.
     */
    private float scale = 0;
    /**
     * Index in list of the piece the last hit landed on, and the time id of the last hit, added
     * piece or clicked deletion.
     */
    private int clickOnDrawListPos = 0;
    private long clickOnDrawListPosTime = 0;

    /**
     * Creates the 600x600 ARGB canvas bitmap and its Canvas, and builds MyHandler, which binds to
     * the looper of the calling thread, so the timed redraws run on that thread.
     */
    public FaceChangViewAll(Context context, int widthScreen) {
        touckFaceOther = new ArrayList<FaceDateView>();
        this.context = context;
        handler = new FaceChangViewAll.MyHandler(this);
        wantW = imageYuanW;
        wantH = imageYuanH;
        bitmap = Bitmap.createBitmap(imageYuanW, imageYuanH, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        this.widthScreen = widthScreen;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.widthScreen = dm.widthPixels;
        heightScreen = dm.heightPixels;
    }

    /**
     * Runs once per piece from intiViewData: sets date.scale so it is not repeated, replaces
     * date.imgInf with a fresh copy of the asset region for its file name, and copies the bitmap
     * through a 1:1 matrix. The source is recycled when createBitmap returned a different object,
     * so the caller must take the return value in place of the old reference.
     */
    private Bitmap ZoomBitmap(Bitmap bitmap, int w, int h, FaceDateView date) {
        if (bitmap == null) {
            return null;
        }
        date.scale = true;
        ImageRegion imgInf = AssetRectLoader.getRect(date.fileName);
        date.imgInf = new ImageRegion(imgInf.x, imgInf.y, imgInf.w, imgInf.h);
        jiSuan(date.imgInf, 1, 1);
        Matrix matrix = new Matrix();
        matrix.postScale(1f, 1f); //长和宽放大缩小的比例
        Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bmp2.hashCode() != bitmap.hashCode()) {
            bitmap.recycle();
        }
        return bmp2;
    }

    /**
     * Scales a region in place, truncating each product toward zero: x 101 with scaleX 0.5 becomes
     * 50.
     */
    private void jiSuan(ImageRegion region, float scaleX, float scaleY) {
        region.x = (int) (region.x * scaleX);
        region.y = (int) (region.y * scaleY);
        region.w = (int) (region.w * scaleX);
        region.h = (int) (region.h * scaleY);
    }

    /**
     * Affects only scene tests made afterwards; pieces already added keep the nextData and cycle
     * state teShu gave them.
     */
    public static void setInitSencePos(int texiao1SencePos, int texiao2SencePos) {
        TeXiao1SencePos = texiao1SencePos;
        TeXiao2SencePos = texiao2SencePos;
    }

    public static void setInitSencePos(List<Integer> YanBaiSence, List<Integer> YanZhuSence, List<Integer> coloursImageSencePos,
                                       List<Integer> listFairbChange, List<Integer> listTabSenceOnLast,
                                       List<Integer> listTabSenceMoreThanOne, List<List<Integer>> listTabSenceSenceMoreThanOne) {
        // Each static list is emptied before copying, so repeated calls replace the configuration
        // instead of adding to it.
        FaceChangViewAll.YanBaiSence.clear();
        FaceChangViewAll.YanBaiSence.addAll(YanBaiSence);
        FaceChangViewAll.YanZhuSence.clear();
        FaceChangViewAll.YanZhuSence.addAll(YanZhuSence);
        FaceChangViewAll.listFairbChange.clear();
        FaceChangViewAll.listFairbChange.addAll(listFairbChange);
        FaceChangViewAll.coloursImageSencePos.clear();
        FaceChangViewAll.coloursImageSencePos.addAll(coloursImageSencePos);
        FaceChangViewAll.listTabSenceOnLast.clear();
        FaceChangViewAll.listTabSenceOnLast.addAll(listTabSenceOnLast);
        FaceChangViewAll.listTabSenceMoreThanOne.clear();
        FaceChangViewAll.listTabSenceMoreThanOne.addAll(listTabSenceMoreThanOne);
        FaceChangViewAll.listTabSenceSenceMoreThanOne.clear();
        FaceChangViewAll.listTabSenceSenceMoreThanOne.addAll(listTabSenceSenceMoreThanOne);
        // Rebuilds the flattened set of grouped scenes: groups [3, 4] and [9] give [3, 4, 9].
        listTabSenceSenceMoreThanOneAll.clear();
        for (int i = 0; i < listTabSenceSenceMoreThanOne.size(); i++) {
            listTabSenceSenceMoreThanOneAll.addAll(listTabSenceSenceMoreThanOne.get(i));
        }


    }

    public static int getWantW() {
        return wantW;
    }

    public static int getWantH() {
        return wantH;
    }

    /**
     * Clears b by writing the pixels array over every pixel; it relies on b having the size pixels
     * was first created with, which holds because only the canvas bitmap is passed.
     */
    private void initBitmap(Bitmap b) {
        if (pixels == null) {
            pixels = new int[b.getWidth() * b.getHeight() * 1];
        }
        b.setPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
    }

    /**
     * True when any piece's scene number is in senceList; an empty senceList or empty list gives
     * false. Comparing the int with an Integer unboxes, so values are compared.
     */
    public Boolean containsSences(List<Integer> senceList) {
        boolean b = false;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < senceList.size(); j++) {
                if (list.get(i).sencePos == senceList.get(j)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    private boolean clickIsImg(Bitmap bitmap, float x, float y) {
        // A bitmap 80 pixels high counts as hit anywhere inside its bounds; for other sizes the
        // pixel at (x, y) decides.
        if (bitmap.getHeight() == bitmap.getHeight() && bitmap.getHeight() == 80) {// 高度为 80 的图片用整个方形区域判断
            RectF recF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return recF.contains(x, y);
        }
        try {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // Any nonzero ARGB value counts as a hit, even a fully transparent pixel with color
            // bits set; getPixel throws for a point outside the bitmap, which the catch turns into
            // false.
            int color1 = bitmap.getPixel((int) x, (int) y);
            int color2 = 0;
            if (color1 == color2) {
                color1 = bitmap.getPixel((int) x, (int) y);

                return false;
            } else {
                color1 = bitmap.getPixel((int) x, (int) y);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    private float spacing(MotionEvent event) {
        // Needs at least two pointers. Pointers at (0, 0) and (3, 4) give 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        // Averages the first two pointers: (0, 0) and (10, 20) give (5, 10).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void midPointImage(FaceDateView faceView, PointF point, MotionEvent event) {
        // Fills point with half the width and half the height passed through the matrix's radius
        // mapping, a scaled length rather than a canvas position: half width 100 under a 2x matrix
        // gives 200.
        point.set(faceView.matrix.mapRadius(faceView.imgInf.w / 2), faceView.matrix.mapRadius(faceView.imgInf.h / 2));
    }

    /**
     * calculate the rotation angle
     */
    private float rotation(MotionEvent event) {
        // Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0. With y
        // pointing down, dx 0 and dy 10 give 90, so growing angles turn clockwise on screen.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Gesture state: DRAG after a hitting touch-down, ZOOM once a second finger lands, NONE as
     * soon as any finger lifts, so the remaining finger does not drag.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;

    private PointF start = new PointF();
    private PointF mid = new PointF();

    /**
     * Finger spacing and angle when the second finger landed, the baseline for every ZOOM step.
     */
    private float oldDist = 1f;
    private float oldRotation = 0;
    /**
     * Canvas coordinates of the touch-down; DRAG measures its offset from here and ZOOM scales and
     * rotates about this point.
     */
    private float x_down = 0;
    private float y_down = 0;

    /**
     * Holds the last matrixCheck result of a gesture step.
     */
    private boolean matrixCheck = false;

    private int heightScreen;

    /**
     * Maps the corners (0,0), (w,0), (0,h), (w,h) through the matrix's affine part and returns
     * true when the mapped top edge is under a third or over three times widthScreen, or when all
     * four corners lie past the same third-of-screen line. With widthScreen 1080 the width limits
     * are 360 and 3240, by integer division.
     */
    private boolean matrixCheck(Matrix matrix, Bitmap bitmap) {
        float[] f = new float[9];
        matrix.getValues(f);
        // 图片4个顶点的坐标
        float x1 = f[0] * 0 + f[1] * 0 + f[2];
        float y1 = f[3] * 0 + f[4] * 0 + f[5];
        float x2 = f[0] * bitmap.getWidth() + f[1] * 0 + f[2];
        float y2 = f[3] * bitmap.getWidth() + f[4] * 0 + f[5];
        float x3 = f[0] * 0 + f[1] * bitmap.getHeight() + f[2];
        float y3 = f[3] * 0 + f[4] * bitmap.getHeight() + f[5];
        float x4 = f[0] * bitmap.getWidth() + f[1] * bitmap.getHeight() + f[2];
        float y4 = f[3] * bitmap.getWidth() + f[4] * bitmap.getHeight() + f[5];
        // 图片现宽度
        double width = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        // 缩放比率判断
        if (width < widthScreen / 3 || width > widthScreen * 3) {
            return true;
        }
        // 出界判断
        if (((x1 < widthScreen / 3) && (x2 < widthScreen / 3) && (x3 < widthScreen / 3) && (x4 < widthScreen / 3)) || ((x1 > widthScreen * 2 / 3) && (x2 > widthScreen * 2 / 3) && (x3 > widthScreen * 2 / 3) && (x4 > widthScreen * 2 / 3))
                || ((y1 < heightScreen / 3) && (y2 < heightScreen / 3) && (y3 < heightScreen / 3) && (y4 < heightScreen / 3)) || ((y1 > heightScreen * 2 / 3) && (y2 > heightScreen * 2 / 3) && (y3 > heightScreen * 2 / 3) && (y4 > heightScreen * 2 / 3))) {
            return true;
        }
        return false;
    }

    /**
     * Time id recorded by the last hit, added piece or deleteClickSence, which a caller reads to
     * find the affected group.
     */
    public long getClickOnDrawListPosTime() {
        return clickOnDrawListPosTime;
    }

    /**
     * Lists the scene numbers of pieces on tabPos whose time differs from now, one entry per
     * matching piece, so a scene can repeat. Tabs in listTabSenceMoreThanOne or listTabSenceOnLast
     * give an empty list.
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
     * Returns false only when a touch-down hits no piece; every other event returns true.
     * Coordinates are multiplied by scale into canvas pixels before use.
     */
    public boolean onTouchEvent(MotionEvent event, int senceP, int tabP) {
        // Masking drops the pointer-index bits so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        int action_mask = MotionEvent.ACTION_MASK & event.getAction();
        switch (action_mask) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                x_down = event.getX() * scale;
                y_down = event.getY() * scale;
                // onClick sets touckFaceDateView and touckFaceOther and may reorder list, so it
                // must run before the matrices are saved below.
                touchBitmap = onClick(senceP, tabP, x_down, y_down);
                if (touchBitmap == null) {// 未点中图片则不处理
                    return false;
                } else {
                    // savedMatrix is the baseline each later MOVE restarts from, so offsets and
                    // scales apply to the pose at touch-down instead of piling up.
                    touckFaceDateView.savedMatrix.set(touckFaceDateView.matrix);
                    for (int i = 0; i < touckFaceOther.size(); i++) {
                        touckFaceOther.get(i).savedMatrix.set(touckFaceOther.get(i).matrix);
                    }
                }
                // nextData frames are saved and moved alongside, so the alternate frame keeps the
                // main frame's pose.
                if (touckFaceDateView.nextData != null) {
                    touckFaceDateView.nextData.savedMatrix.set(touckFaceDateView.nextData.matrix);
                    for (int i = 0; i < touckFaceOther.size(); i++) {
                        if (touckFaceOther.get(i).nextData == null) {
                            continue;
                        }
                        touckFaceOther.get(i).nextData.savedMatrix.set(touckFaceOther.get(i).nextData.matrix);
                    }
                }
                break;
            // Takes a fresh baseline from the current matrices, so a zoom continues from wherever
            // a drag left the pieces.
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = ZOOM;
                oldDist = spacing(event);
                oldRotation = rotation(event);
                touckFaceDateView.savedMatrix.set(touckFaceDateView.matrix);
                for (int i = 0; i < touckFaceOther.size(); i++) {
                    touckFaceOther.get(i).savedMatrix.set(touckFaceOther.get(i).matrix);
                }

                // 设置缩放中心点，图片的中心点
                midPointImage(touckFaceDateView, mid, event);
                if (touckFaceDateView.nextData != null) {
                    touckFaceDateView.nextData.savedMatrix.set(touckFaceDateView.nextData.matrix);
                    for (int i = 0; i < touckFaceOther.size(); i++) {
                        if (touckFaceOther.get(i).nextData == null) {
                            continue;
                        }
                        touckFaceOther.get(i).nextData.savedMatrix.set(touckFaceOther.get(i).nextData.matrix);
                    }
                    // 设置缩放中心点，图片的中心点
                    midPointImage(touckFaceDateView.nextData, mid, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    touckFaceDateView.matrix1.set(touckFaceDateView.savedMatrix);
                    for (int i = 0; i < touckFaceOther.size(); i++) {
                        touckFaceOther.get(i).matrix1.set(touckFaceOther.get(i).savedMatrix);
                    }

                    if (touckFaceDateView.nextData != null) {
                        touckFaceDateView.nextData.matrix1.set(touckFaceDateView.nextData.savedMatrix);
                        for (int i = 0; i < touckFaceOther.size(); i++) {
                            if (touckFaceOther.get(i).nextData == null) {
                                continue;
                            }
                            touckFaceOther.get(i).nextData.matrix1.set(touckFaceOther.get(i).nextData.savedMatrix);
                        }
                    }

                    // 两个手指的更新后的坐标位置
                    float scale = spacing(event) / oldDist;
                    // The local scale hides the field of the same name, so zoom factors are not
                    // multiplied by the touch scale. Fingers 100 apart at pointer-down and 150 now
                    // give 1.5; an angle moving from 10 to 40 degrees gives 30.
                    float rotation = rotation(event) - oldRotation;
                    // The pivot is the first finger's canvas point. The mid point computed above is
                    // not used here.
                    touckFaceDateView.matrix1.postScale(scale, scale, x_down, y_down);
                    touckFaceDateView.matrix1.postRotate(rotation, x_down, y_down);
                    for (int i = 0; i < touckFaceOther.size(); i++) {
                        touckFaceOther.get(i).matrix1.postScale(scale, scale, x_down, y_down);
                        touckFaceOther.get(i).matrix1.postRotate(rotation, x_down, y_down);
                    }
                    matrixCheck = matrixCheck(touckFaceDateView.matrix1, touchBitmap);
                    touckFaceDateView.matrix.set(touckFaceDateView.matrix1);
                    for (int i = 0; i < touckFaceOther.size(); i++) {
                        touckFaceOther.get(i).matrix.set(touckFaceOther.get(i).matrix1);
                    }
                    // Each step repaints at once; with nextData present the frame is painted a
                    // second time after the alternate pose is updated.
                    onDraw();

                    if (touckFaceDateView.nextData != null) {
                        touckFaceDateView.nextData.matrix1.postScale(scale, scale, x_down, y_down);
                        touckFaceDateView.nextData.matrix1.postRotate(rotation, x_down, y_down);
                        for (int i = 0; i < touckFaceOther.size(); i++) {
                            if (touckFaceOther.get(i).nextData == null) {
                                continue;
                            }
                            touckFaceOther.get(i).nextData.matrix1.postScale(scale, scale, x_down, y_down);
                            touckFaceOther.get(i).nextData.matrix1.postRotate(rotation, x_down, y_down);
                        }
                        matrixCheck = matrixCheck(touckFaceDateView.nextData.matrix1, touchBitmap);
                        touckFaceDateView.nextData.matrix.set(touckFaceDateView.nextData.matrix1);
                        for (int i = 0; i < touckFaceOther.size(); i++) {
                            if (touckFaceOther.get(i).nextData == null) {
                                continue;
                            }
                            touckFaceOther.get(i).nextData.matrix.set(touckFaceOther.get(i).nextData.matrix1);
                        }

                        onDraw();
                    }
                } else if (mode == DRAG) {
                    if (touckFaceDateView == null) {
                        return true;
                    }
                    touckFaceDateView.matrix1.set(touckFaceDateView.savedMatrix);
                    // Offset from the touch-down in canvas pixels: down at (100, 100) and now at
                    // (130, 90) translate the saved pose by (30, -10). getX reads the first
                    // pointer.
                    touckFaceDateView.matrix1.postTranslate(event.getX() * scale - x_down, event.getY() * scale - y_down);
                    for (int i = 0; i < touckFaceOther.size(); i++) {
                        touckFaceOther.get(i).matrix1.set(touckFaceOther.get(i).savedMatrix);
                        touckFaceOther.get(i).matrix1.postTranslate(event.getX() * scale - x_down, event.getY() * scale - y_down);
                    }
                    matrixCheck = matrixCheck(touckFaceDateView.matrix1, touchBitmap);
                    matrixCheck = matrixCheck(touckFaceDateView.matrix1, touchBitmap);
                    touckFaceDateView.matrix.set(touckFaceDateView.matrix1);
                    for (int i = 0; i < touckFaceOther.size(); i++) {
                        touckFaceOther.get(i).matrix.set(touckFaceOther.get(i).matrix1);
                    }

                    onDraw();

                    if (touckFaceDateView.nextData != null) {
                        touckFaceDateView.nextData.matrix1.set(touckFaceDateView.nextData.savedMatrix);
                        touckFaceDateView.nextData.matrix1.postTranslate(event.getX() * scale - x_down, event.getY() * scale - y_down);
                        for (int i = 0; i < touckFaceOther.size(); i++) {
                            if (touckFaceOther.get(i).nextData == null) {
                                continue;
                            }
                            touckFaceOther.get(i).nextData.matrix1.set(touckFaceOther.get(i).nextData.savedMatrix);
                            touckFaceOther.get(i).nextData.matrix1.postTranslate(event.getX() * scale - x_down, event.getY() * scale - y_down);
                        }
                        matrixCheck = matrixCheck(touckFaceDateView.nextData.matrix1, touchBitmap);
                        matrixCheck = matrixCheck(touckFaceDateView.nextData.matrix1, touchBitmap);
                        touckFaceDateView.nextData.matrix.set(touckFaceDateView.nextData.matrix1);
                        for (int i = 0; i < touckFaceOther.size(); i++) {
                            if (touckFaceOther.get(i).nextData == null) {
                                continue;
                            }
                            touckFaceOther.get(i).nextData.matrix.set(touckFaceOther.get(i).nextData.matrix1);
                        }
                        onDraw();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * The hit piece's bitmap from onClick, whose size matrixCheck uses for the corners.
     */
    private Bitmap touchBitmap;

    /**
     * Hit test by bounding box: rect is mapped through the piece's current matrix, and for a
     * rotated piece mapRect gives the axis-aligned box around it, so points inside that box but
     * outside the turned rectangle also hit.
     */
    private boolean clickIsImg(RectF recF, float x, float y, Matrix matrix) {
        rectf.set(recF);
        matrix.mapRect(rectf);

        return rectf.contains(x, y);
    }

    /**
     * Scratch rectangle reused by each hit test, avoiding an allocation per piece.
     */
    private RectF rectf = new RectF();

    /**
     * Holds the view only through a WeakReference, so delayed messages waiting in the queue do not
     * keep it reachable; once it is gone a message does nothing and the cycle ends.
     */
    public  static class MyHandler extends Handler {
        private WeakReference<FaceChangViewAll> mTarget;

        public MyHandler(FaceChangViewAll target) {
            mTarget = new WeakReference<FaceChangViewAll>(target);
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // No handleMessage override exists here, so the base dispatch does nothing for these
            // empty messages and the work below runs for every message, whether 'what' is 1 or
            // 300.
            super.dispatchMessage(msg);
            if (mTarget.get() != null) {
                // Advances deleyPos cyclically: 0 to 1, then 1 back to 0, since deley has two
                // entries.
                mTarget.get().deleyPos++;
                if (mTarget.get().deleyPos >= mTarget.get().deley.length) {
                    mTarget.get().deleyPos = 0;
                }
                // Each message schedules the next 'what' 1, so one message keeps the cycle running
                // until removeMessages cancels it.
                mTarget.get().handler.sendEmptyMessageDelayed(1, mTarget.get().deley[mTarget.get().deleyPos]);
                // Drawing takes the view's monitor, which getBitmap and getNoBgBitmap take before
                // their lock and hold while flipping their flags, so a timed redraw cannot run
                // between a flip and its restore, and the two are always taken in the same order.
                synchronized (mTarget.get()) {
                    mTarget.get().onDraw();
                }
            }
        }
    }

    /**
     * Copies each matching piece's offsets, three matrices and rect into the ImageInfo with the
     * same scene number and time; its arrays must already exist, 9 floats per matrix and 4 for
     * rect. Infos with no match keep their values, and with several matches the last one wins.
     */
    public void getMoveInfo(ArrayList<ImageInfo> imageInfos) {
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            for (int j = 0; j < list.size(); j++) {
                FaceDateView date = list.get(j);
                if (imageInfo.sencePos == date.sencePos && imageInfo.time == date.time) {
                    imageInfo.movedX = date.movedX;
                    imageInfo.movedY = date.movedY;
                    date.matrix.getValues(imageInfo.matrix);
                    date.matrix1.getValues(imageInfo.matrix1);
                    date.savedMatrix.getValues(imageInfo.savedMatrix);
                    imageInfo.rect[0] = date.rect.left;
                    imageInfo.rect[1] = date.rect.top;
                    imageInfo.rect[2] = date.rect.right;
                    imageInfo.rect[3] = date.rect.bottom;
                }
            }
        }
    }

    /**
     * Inverse of getMoveInfo: restores the stored pose into the matching pieces and repaints once
     * at the end.
     */
    public void setMoveInfo(ArrayList<ImageInfo> imageInfos) {
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            for (int j = 0; j < list.size(); j++) {
                FaceDateView date = list.get(j);
                if (imageInfo.sencePos == date.sencePos && imageInfo.time == date.time) {
                    date.movedX = imageInfo.movedX;
                    date.movedY = imageInfo.movedY;
                    date.matrix.setValues(imageInfo.matrix);
                    date.matrix1.setValues(imageInfo.matrix1);
                    date.savedMatrix.setValues(imageInfo.savedMatrix);
                    date.rect.set(imageInfo.rect[0], imageInfo.rect[1], imageInfo.rect[2], imageInfo.rect[3]);
                }
            }
        }
        onDraw();
    }

    /**
     * Removes every piece on the given scene and tab, recycling its bitmap and its nextData's
     * bitmap. Matches are collected first and removed afterwards so the index loop does not skip
     * entries.
     */
    public void deleteSence(int senceAreaPosition, int tabPosition) {
        List<Object> deleteList = new ArrayList<Object>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sencePos == senceAreaPosition && list.get(i).tabPos == tabPosition) {
                FaceDateView date = list.get(i);
                date.imgInf = null;
                date.colors = null;
                recycleBitmap(list.get(i).bitmap);
                if (list.get(i).nextData != null) {
                    recycleBitmap(list.get(i).nextData.bitmap);
                }

                deleteList.add(date);
            }
        }
        for (int i = 0; i < deleteList.size(); i++) {
            list.remove(deleteList.get(i));
        }
        // Removing a blinking scene stops the cycle message 'what' 1, and the 'what' 300 message
        // that would start it again.
        if (YanZhuSence.contains(senceAreaPosition)) {
            handler.removeMessages(1);
            handler.removeMessages(300);
        }
        onDraw();
    }

    /**
     * Ignores null or already recycled bitmaps, so a piece may be released more than once.
     */
    private void recycleBitmap(Bitmap bit) {
        if (bit == null || bit.isRecycled()) {
            return;
        }
        bit.recycle();
    }

    public void deleteClickSence() {
        // The view the last touch-down hit, wherever pieces added or removed since have moved it.
        // A touch-down that hits nothing returns false, so no touch-up and no delete follow it.
        // Its time is what getClickOnDrawListPosTime then gives, so the caller drops its group.
        FaceDateView date = touckFaceDateView;
        // Every other piece carrying the same time id is removed as well, so all pieces added
        // under one time go together.
        clickOnDrawListPosTime = date.time;
        list.remove(date);
        recycleBitmap(date.bitmap);
        if (deleteClickSenceList == null) {
            deleteClickSenceList = new ArrayList<FaceDateView>();
        }
        long clickOnDrawListPosTimes = date.time;
        for (int i = list.size() - 1; i > -1; i--) {
            if (list.get(i).time == clickOnDrawListPosTimes && list.get(i) != date) {
                deleteClickSenceList.add(list.get(i));
            }
        }
        for (int i = 0; i < deleteClickSenceList.size(); i++) {
            list.remove(deleteClickSenceList.get(i));
            recycleBitmap(deleteClickSenceList.get(i).bitmap);
        }
        // Emptied after use because the same list object serves the next call.
        deleteClickSenceList.clear();
        onDraw();
    }

    public synchronized Bitmap getBitmap() {
        synchronized (lock) {
            // The flag is flipped around one onDraw, which then draws the main frames, and flipped
            // back. The returned bitmap is the shared canvas bitmap, not a copy, so later draws
            // change it.
            bitmapSave = !bitmapSave;
            onDraw();
            bitmapSave = !bitmapSave;
        }
        return bitmap;
    }

    public synchronized Bitmap getNoBgBitmap() {
        synchronized (lock) {
            // bitmapBgIsShow is flipped and restored the same way, so onDraw leaves the background
            // out of this one frame.
            bitmapBgIsShow = !bitmapBgIsShow;
            onDraw();
            bitmapBgIsShow = !bitmapBgIsShow;
        }
        return bitmap;
    }

    /**
     * Releases every piece's bitmaps, drops the pieces, the color map and all pending handler
     * messages, then repaints, leaving only the background or a cleared bitmap.
     */
    public void clear() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).imgInf = null;
            list.get(i).colors = null;
            recycleBitmap(list.get(i).bitmap);
            list.get(i).bitmap = null;
            if (list.get(i).nextData != null) {
                recycleBitmap(list.get(i).nextData.bitmap);
                list.get(i).nextData.bitmap = null;
            }
        }
        colorTabMap.clear();
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);
        list.clear();
        onDraw();
    }

    /**
     * Prepares list entry i for drawing: sets the shared paint's filter from the piece's 20-value
     * color matrix or clears it, runs ZoomBitmap once per piece, and gives a piece with no region
     * the full wantW by wantH region.
     */
    private void intiViewData(ColorMatrix matrix, int i) {
        if (list.get(i).colors != null) {
            setColorMatrixColors(matrix, list.get(i).colors);
            mPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            mPaint.setColorFilter(null);
        }

        if (!list.get(i).scale) {
            list.get(i).bitmap = ZoomBitmap(list.get(i).bitmap, canvas.getWidth(), canvas.getHeight(), list.get(i));
            // Only pieces on the colours, YanBai and YanZhu scenes also get their nextData zoomed
            // here; the empty branch covers all other scenes.
            if (!coloursImageSencePos.contains(list.get(i).sencePos) && !YanBaiSence.contains(list.get(i).sencePos) && !YanZhuSence.contains(list.get(i).sencePos)) {
            } else if (list.get(i).nextData != null) {
                list.get(i).nextData.bitmap = ZoomBitmap(list.get(i).nextData.bitmap, canvas.getWidth(), canvas.getHeight(), list.get(i).nextData);
            }
        }


        if (list.get(i).imgInf == null) {
            list.get(i).imgInf = new ImageRegion(0, 0, wantW, wantH);
        }
    }

    /**
     * Full repaint onto the shared 600x600 bitmap. The background is drawn first if present and
     * shown; otherwise the bitmap is cleared.
     */
    private synchronized void onDraw() {
        if (bitmap == null) {
            return;
        }
        if (bitmapBg != null && bitmapBgIsShow) {
            mPaint.setColorFilter(null);
            canvas.drawBitmap(bitmapBg, 0, 0, mPaint);
        } else {
            initBitmap(bitmap);
        }
        ColorMatrix matrix = new ColorMatrix();
        // Scenes are painted from 1 up to SenceMax inclusive, so a piece on scene 0 or below is
        // never drawn.
        for (int j = 1; j <= SenceMax; j++) {
            // The two TeXiao layers draw their effect views, each on its own iteration.
            if (j == TeXiao1SencePos || j == TeXiao2SencePos) {
                for (int i = 0; i < list.size(); i++) {
                    drawTemp = list.get(i);
                    if (drawTemp.bitmap == null) {
                        continue;
                    }
                    // Paint setup runs for every loaded piece in this pass, but only pieces on
                    // scene j are drawn, each right after its own setup.
                    intiViewData(matrix, i);
                    int pos = drawTemp.sencePos;
                    if (pos == j) {
                        FaceDateView date = null;
                        // A save draws the main frame.
                        switch (bitmapSave ? 0 : deleyPos) {
                            // With no case for deleyPos, date stays null and drawFaceDateView
                            // draws nothing; deleyPos 1 on a piece without nextData also draws
                            // nothing.
                            case 0:
                                date = drawTemp;
                                break;
                            case 1:
                                date = drawTemp.nextData;
                                break;
                        }
                        drawFaceDateView(date, i);
                    }
                }
            } else {
                if (listTabSenceSenceMoreThanOneAll.contains(j)) {//首先遍历整个队列拿到要画的场景
                    for (int i = 0; i < list.size(); i++) {
                        drawTemp = list.get(i);
                        if (drawTemp.sencePos == j) {
                            if (drawTemp.bitmap == null) {
                                continue;
                            }
                            for (int l1 = 0; l1 < listTabSenceSenceMoreThanOne.size(); l1++) {
                                // Only a piece on the first scene of a group starts drawing; it
                                // then draws every piece of its tab and time in list order. With
                                // group [3, 4], the pass for scene 3 draws both the scene-3 and
                                // scene-4 pieces of a set, and the pass for scene 4 draws nothing,
                                // since 4 is not a group head.
                                if (drawTemp.sencePos == listTabSenceSenceMoreThanOne.get(l1).get(0)) {
                                    //然后遍历列表，把同一 tab 同一时间的场景按顺序画出
                                    for (int i1 = 0; i1 < list.size(); i1++) {
                                        // Companions here use nextData whenever it exists, with no
                                        // alternation by deleyPos.
                                        FaceDateView date2 = list.get(i1);
                                        if (drawTemp.tabPos == date2.tabPos) {
                                            if (drawTemp.time == date2.time) {
                                                intiViewData(matrix, i1);
                                                FaceDateView date = date2;
                                                if (date.nextData != null) {
                                                    date = date.nextData;
                                                }
                                                drawFaceDateView(date, i1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        drawTemp = list.get(i);
                        if (drawTemp.sencePos == j) {
                            if (drawTemp.bitmap == null) {
                                continue;
                            }
                            intiViewData(matrix, i);
                            FaceDateView date = drawTemp;
                            // Ordinary scenes prefer nextData when it exists. YanZhu and YanBai
                            // scenes alternate by deleyPos, which the blink handler advances; a
                            // save draws their main frame.
                            if (!YanZhuSence.contains(drawTemp.sencePos) && !YanBaiSence.contains(drawTemp.sencePos)) {
                                if (drawTemp.nextData != null) {
                                    date = drawTemp.nextData;
                                }
                            } else {
                                switch (bitmapSave ? 0 : deleyPos) {
                                    case 0:
                                        date = drawTemp;
                                        break;
                                    case 1:
                                        date = drawTemp.nextData;
                                        break;
                                    default:
                                        date = null;
                                        break;
                                }
                            }
                            drawFaceDateView(date, i);
                        }
                    }
                }
            }
        }
        canvas.save();
        canvas.restore();

        // The listener gets the shared canvas bitmap itself, on the thread that drew, after every
        // repaint.
        if (drawListener != null) {
            drawListener.onDraw(bitmap);
        }
    }

    /**
     * Draws v2 with the paint intiViewData prepared. The listTos check reads list entry i, the
     * piece in the list, while v2 may be that piece's nextData.
     */
    private void drawFaceDateView(FaceDateView v2, int i) {
        if(v2 == null || v2.bitmap ==null){
            return;
        }


            // Scenes in listFairbChange, or pieces whose list entry has exactly three listTos, go
            // through FaceChangViewUtils.drawBitmap2, with clsBit for the former and clsBit2
            // otherwise.
            if (listFairbChange.contains(v2.sencePos)||(list.get(i).listTos!=null&&list.get(i).listTos.size()==3)) {
                FaceChangViewUtils.drawBitmap2(v2.matrix, v2.bitmap, mPaint, canvas, v2.listTo, v2.listTos, listFairbChange.contains(v2.sencePos) ? v2.clsBit : v2.clsBit2, userSrcDrc);

        } else {
            // The plain path turns on antialiasing and bitmap filtering for this and later draws,
            // since the paint and the canvas's draw filter keep the settings.
            mPaint.setAntiAlias(true);// 抗锯齿
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(v2.bitmap, v2.matrix, mPaint);
        }
    }

    /**
     * ColorMatrix.set takes the 4x5 matrix as 20 floats, so src must hold at least that many.
     */
    private void setColorMatrixColors(ColorMatrix cm, float[] src) {
        cm.set(src);
    }

    /**
     * Receives each finished frame; setShowView installs one that shows it on an ImageView.
     */
    public interface DrawListener {
        void onDraw(Bitmap bit);
    }

    /**
     * Finds the topmost piece on tabPosition whose mapped rect contains the canvas point (x, y),
     * records it as the touched piece and returns its bitmap, or null when nothing is hit. For a
     * movable piece its whole time group is moved to the end of list and re-sorted by scene, so it
     * draws above other pieces of the same scene.
     */
    public Bitmap onClick(int senceAreaPosition, int tabPosition, float x, float y) {
        String fileName = null;
        touckFaceDateView = null;
        touckFaceOther.clear();
        Bitmap bit = null;
        long time = 0;
        Boolean isClick = false;

        // Defaults to the last index when nothing is hit.
        clickOnDrawListPos = list.size() - 1;
        FaceDateView date = null;
        for (int j = list.size() - 1; j >= 0; j--) {
            date = list.get(j);
            // A view whose image failed to load cannot be hit.
            if (date.tabPos != tabPosition || date.bitmap == null) {
                continue;
            }
            int imgX = date.imgInf.x;
            int imgY = date.imgInf.y;

            if (clickIsImg(date.rect, x, y, date.matrix)) {

                isClick = true;
                clickOnDrawListPos = j;
                time = date.time;
                clickOnDrawListPosTime = time;
                fileName = date.fileName;
                touckFaceDateView = date;
                bit = date.bitmap;
                break;
            }
        }
        if (isClick) {
            for (int i = 0; i < list.size(); i++) {
                // Companions are pieces on any tab with the same time but another file name; the
                // hit piece is excluded by its own name.
                if (!list.get(i).fileName.equals(fileName) && list.get(i).time == time) {
                    touckFaceOther.add(list.get(i));
                }

            }
        }


        // date still refers to the hit piece here, because the scan broke on it.
        if (isClick && date.isMoveSence) {       //如果为移动场景
            //根据时间来移动到最后，生成一个list数组保存时间相同的场景，最后加到主场景最后，然后重新排序
            long time1 = date.time;
            ArrayList<FaceDateView> listTemp = new ArrayList<FaceDateView>();
            for (int i = 0; i < list.size(); i++) {
                if (time1 == list.get(i).time) {
                    listTemp.add(list.get(i));
                    // Stepping i back rechecks the index that the removal just refilled.
                    this.list.remove(this.list.get(i));
                    i--;
                }
            }
            // Collections.sort is stable, so after appending and sorting by scene the group lands
            // last among pieces of equal scene number.
            this.list.addAll(listTemp);
            sortFaceDateViewList(this.list);
            // The hit piece is found again by file name and time because its index changed; if
            // several match, the last wins.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).fileName.equals(fileName) && list.get(i).time == time) {
                    clickOnDrawListPos = i;
                    touckFaceDateView = list.get(i);
                    bit = list.get(i).bitmap;
                }
            }
        }
        return bit;
    }

    private void sortFaceDateViewList(ArrayList<FaceDateView> listToSort) {
        Collections.sort(listToSort, new Comparator<FaceDateView>() {
            @Override
            public int compare(FaceDateView previois, FaceDateView after) {
                // Orders by ascending scene number only, so pieces of equal scene keep their
                // current order.
                return previois.sencePos - after.sencePos;
            }
        });
    }

    /**
     * Builds a piece, records timeID as the latest time, and inserts it into list. Pieces on
     * listTabSenceOnLast tabs are placed by the scan below; others are appended and the list is
     * re-sorted by scene.
     */
    private void addSence(String fileName, List<Integer> listFrom, int sencePos, int tabPos, long timeID) {
        clickOnDrawListPosTime = timeID;
        if (sencePos > SenceMax - 1) {
            SenceMax = sencePos;
        }
        FaceDateView newView = new FaceDateView();


        // teShu runs before the fields below are set and may attach nextData and restart the
        // cycle, so it works only from its arguments.
        teShu(newView, fileName, sencePos);

        newView.sencePos = sencePos;
        newView.tabPos = tabPos;
        newView.fileName = fileName;
        newView.bitmap = FaceChangViewUtils.getBitmap(fileName);

        newView.time = timeID;
        newView.isMoveSence = !listTabSenceOnLast.contains(tabPos);
        newView.listFrom = listFrom;

        int insertPosition = 0;
        // A fixed piece goes before the first movable piece, right after its base image when it is
        // the even-numbered "_1.png" partner on the next scene, or before a piece of another tab
        // with a higher scene. "a.png" on scene 5 followed by new "a_1.png" on scene 6 of the same
        // tab lands right after it. An empty list gives index 0.
        if (!newView.isMoveSence) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isMoveSence) {
                    // 遇到可移动场景即插在它的前面
                    insertPosition = i;
                    break;
                } else if (tabPos == list.get(i).tabPos) {
                    if ((sencePos % 2 == 0) && list.get(i).sencePos + 1 == sencePos && fileName.endsWith("_1.png")
                            && list.get(i).fileName.equals(fileName.replace("_1.png", ".png"))) {// _1.png 图紧跟在其原图之后
                        insertPosition = i + 1;
                        break;
                    }
                } else if (list.get(i).sencePos > sencePos) {
                    // 其他 tab 中出现场景号更大的场景即插在它的前面
                    insertPosition = i;
                    break;
                }
                insertPosition = i;
            }
            list.add(insertPosition, newView);
        } else {
            // Movable pieces are appended and stably sorted, ending last among pieces of their
            // scene.
            list.add(newView);
            sortFaceDateViewList(list);
        }

        // Sets the hit rect and start position for the piece and for the nextData teShu may have
        // given it.
        initImgMatrix(newView, newView.fileName);
        FaceDateView date2 = newView.nextData;
        if (date2 != null) {
            initImgMatrix(date2, date2.fileName);
        }
    }

    /**
     * Gives a piece its asset region, a local hit rect of that region's size and a matrix placing
     * it at the region's origin. Region x 120, y 80, w 200, h 150 gives rect (0, 0, 200, 150) and
     * a translate of (120, 80), so it hits at canvas (120, 80) to (320, 230) until moved.
     */
    private void initImgMatrix(FaceDateView faceDate, String fileName) {
        ImageRegion imageRegion = AssetRectLoader.getRect(fileName);
        faceDate.imgInf = new ImageRegion(imageRegion.x, imageRegion.y, imageRegion.w, imageRegion.h);
        faceDate.rect = new RectF(0, 0, faceDate.imgInf.w, faceDate.imgInf.h);
        faceDate.matrix.setTranslate(faceDate.imgInf.x, faceDate.imgInf.y);
        // Photo files keep an identity matrix and a fixed hit rect, 190 to 410 across and 50 to
        // 550 down the 600-pixel canvas.
        if (fileName.contains("myFace/photo")) {
            faceDate.rect = new RectF(190, 50, 410, 550);
            faceDate.matrix.setTranslate(0, 0);
        }
    }

    public void Draw() {
        onDraw();
    }

    public void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    /**
     * Adds one piece and repaints at once; pieces form one time group only by being added with the
     * same timeID.
     */
    public void addSenceDraw(String FileName, List<Integer> listFrom, int sencePos, int tabPos, long timeID) {
        addSence(FileName, listFrom, sencePos, tabPos, timeID);
        onDraw();
    }

    /**
     * Loads the paired nextData bitmap by renaming the file. For blinking scenes it also restarts
     * the blink cycle: existing 'what' 1 and 300 messages are removed, deleyPos is reset, and the
     * first message fires after 1500 ms.
     */
    private void teShu(FaceDateView newView, String FileName, int sencePos) {
        // Picks the paired frame's file by renaming; when a name lacks the pattern, replace leaves
        // it unchanged and the pair is loaded from the same file.
        if (coloursImageSencePos.contains(sencePos)) {
            String fileName = FileName.replace("_f0", "_f1");
            FaceChangViewUtils.init2Bitmap(newView, fileName);
        } else if (YanZhuSence.contains(sencePos) || YanBaiSence.contains(sencePos)) {
            // YanZhu pieces pair "c.png" with "c_1.png" and restart the cycle at deleyPos 0 with
            // the first message after 1500 ms; YanBai pieces instead pair "b.png" with "c.png" and
            // only cancel the pending messages.
            String fileName = FileName.replace("c.png", "c_1.png");

            handler.removeMessages(1);
            handler.removeMessages(300);
            if (YanBaiSence.contains(sencePos)) {
                fileName = FileName.replace("b.png", "c.png");
            } else {
                deleyPos = 0;
                handler.sendEmptyMessageDelayed(300, 1500);
            }
            FaceChangViewUtils.init2Bitmap(newView, fileName);
        } else if (sencePos == TeXiao1SencePos || sencePos == TeXiao2SencePos) {
            String fileName = FileName.replace("f.png", "c.png");
            handler.removeMessages(1);
            handler.removeMessages(300);
            if (sencePos == TeXiao2SencePos) {
                fileName = FileName.replace("f_1.png", "c_1.png");
            } else {
                deleyPos = 0;
                handler.sendEmptyMessageDelayed(300, 1500);
            }
            FaceChangViewUtils.init2Bitmap(newView, fileName);
        }
    }

    /**
     * Loads the background through the helper, handing it the previous one, scales it to wantW by
     * wantH plus moveY, 600x600 here, and repaints; a 1080x1080 image becomes 600x600.
     */
    public void setBackground(String FileName) {
        bitmapBg = FaceChangViewUtils.getBitmap(bitmapBg, FileName, false);
        // Rescales when either width or height differs.
        if (bitmapBg != null && (bitmapBg.getWidth() != wantW || bitmapBg.getHeight() != wantH + moveY)) {
            bitmapBg = AppStorage.scaleBitmap(bitmapBg, wantW, wantH + moveY);
        }
        onDraw();
    }

    public void setColors(List<Integer> listTo, List<List<Integer>> listTos, String fileName, List<Integer> senceAreaPostionS, int tabPosition, int sencePositionID, long timeID) {
        FaceDateColor dateColor = new FaceDateColor(listTo, listTos, fileName);
        // Every scene in the list gets the same FaceDateColor object. Every view that matches both
        // scene and timeID is recolored.
        for (int i = 0; i < senceAreaPostionS.size(); i++) {
            colorTabMap.put(senceAreaPostionS.get(i), dateColor);
        }
        // Scanned from the end; each matching piece gets the new target colors and a color matrix
        // built from its listFrom and listTo, or null, meaning no filter, when either is missing
        // or listTo is empty.
        int i = list.size() - 1;
        while ( i > -1) {
            if (list.get(i) != null && senceAreaPostionS.contains(list.get(i).sencePos) && list.get(i).time == timeID) {
                list.get(i).listTo = listTo;
                list.get(i).listTos = listTos;
                list.get(i).clsBit = dateColor.clsBit;
                list.get(i).clsBit2 = dateColor.clsBit2;
                if (list.get(i).listFrom != null && list.get(i).listTo != null && list.get(i).listTo.size()>0) {
                    list.get(i).colors = FaceChangViewUtils.getColors(list.get(i).listFrom, list.get(i).listTo);
                } else {
                    list.get(i).colors = null;
                }
            }
            i--;
        }

        onDraw();
    }

    // 每次绘制后把结果设为 view 的背景，并按 view 高度算出触摸坐标的缩放比例
    public void setShowView(final ImageView view) {
        // Each frame becomes a new BitmapDrawable over the same shared bitmap, set as the view's
        // background.
        setDrawListener(new DrawListener() {
            @Override
            public void onDraw(final Bitmap bit) {
                // Posting moves the update onto the view's UI thread whichever thread drew the
                // frame.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bit);
                        // View.setBackground exists from API 16; older versions use
                        // setBackgroundDrawable.
                        if (AppStorage.sdkVersion < 16) {
                            view.setBackgroundDrawable(drawable);
                        } else {
                            view.setBackground(drawable);
                        }
                        // scale is set only on the first frame while it is still 0; later size
                        // changes of the view do not update it.
                        if (scale == 0) {
                            scale = bit.getHeight() * 1.0f / view.getHeight();
                        }
                    }
                });
            }
        });
    }

}
