/*
 * Composites an avatar from stacked picture layers onto one shared 600x600 ARGB bitmap and passes
 * each result to a listener. Callers add, recolour, move and remove layers (ViewDate entries keyed
 * by sencePos and tabPos), and most of these calls end in onDraw. onDraw paints the background or
 * clears to transparent, then draws the layers in ascending sencePos, each with its own
 * colour-offset filter. Pictures come from a disk path, qzdec.getTrustBitmap or the assets, and a
 * layer's first draw fetches its position from AssetUtils. Some layers carry an alternate picture
 * in nextData: recoloured layers swap to it, and a Handler loop flips the eye layers between a
 * normal frame and an alternate frame on a timer.
 */
package cn.qz.lolita.avatarfactory.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import cn.qz.lolita.avatarfactory.app.BaseApplication;
import cn.qz.lolita.avatarfactory.data.ImageInfo;
import cn.qz.lolita.avatarfactory.data.PeopleInfo;
import cn.qz.lolita.avatarfactory.data.PeopleText;
import cn.qz.lolita.avatarfactory.utils.AssetUtils;
import cn.qz.lolita.avatarfactory.utils.L;
import cn.qz.lolita.avatarfactory.utils.Utils;

import co.qz.uuu.qzdec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("WrongCall")
public class FaceChangView {

    /**
     * Fixed output size in pixels; the constructor copies these into wantW and wantH, so the
     * canvas and any rescaled background are 600 by 600.
     */
    public static final int imageYuanW = 600, imageYuanH = 600;

    /**
     * Extra vertical offset added to every layer's y and to the background height; at 0 it changes
     * nothing.
     */
    public static final int moveY = 0;

    /**
     * Loop bound for onDraw: only layers whose sencePos is from 1 to SenceMax-1 are painted, in
     * that order. addSence raises it when a larger sencePos comes in.
     */
    private int SenceMax = 25;

    /**
     * Target RGB per sencePos, filled by setColors and read by addSence, so a layer added after a
     * colour was chosen picks that colour up. clear empties it.
     */
    private HashMap<Integer, List<Integer>> colorTabMap = new HashMap<>();


    /**
     * bitmap is the single output image that every draw paints into and every getter returns;
     * bitmapBg is the optional background, which is reused as the decode target when a new
     * background loads.
     */
    private Bitmap bitmap, bitmapBg;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Canvas canvas;
    /**
     * All layers. List position only orders layers that share a sencePos; across sencePos values,
     * the onDraw loop sets the order.
     */
    private ArrayList<ViewDate> list = new ArrayList<>();

    private DrawListener drawListener;

    private Context context;
    /**
     * Flipped for one draw by getNoBgBitmap, so that draw skips the background and clears to
     * transparent instead.
     */
    private Boolean bitmapBgIsShow = true;
    /**
     * Flipped for one draw by getBitmap, so the eye layers show their normal frame whatever the
     * blink phase.
     */
    private Boolean bitmapSave = false;

    public interface DrawListener {
        void onDraw(Bitmap bitmap);
    }


    /**
     * Static, so all instances share one size and the static getters return what the last
     * constructor wrote.
     */
    private static int wantW = 600, wantH = 600;


    /**
     * Blink phase, an index into deley: 0 draws the eye layers normally, 1 draws the alternate eye
     * frame. teShu resets it to 0 when a pupil is set.
     */
    private int deleyPos = 0;

    /**
     * sencePos values whose layers get an "_f1" alternate picture from teShu, drawn in place of
     * the normal one while a colour offset is set.
     */
    public static List<Integer> coloursImageSencePos = new ArrayList<>();
    /**
     * sencePos of the eye-white and pupil layers; onDraw, teShu, deleteSence and the drag methods
     * treat them specially.
     */
    private static int YanBaiSencePos = 9;
    public static int YanZhuSencePos = 10;


    /**
     * @param YanBaiSencePos 眼白sencePos
     * @param YanZhuSencePos 眼珠sencePos
     * @param senceSam2      同张图片的Sence pos 集合
     */
    public static void setInitSencePos(int YanBaiSencePos, int YanZhuSencePos, List<Integer> senceSam2) {
        // Static, so this applies to every instance. Call it before adding layers, because teShu
        // decides on alternates when a layer is added. The given list's values are copied into the
        // existing list.
        FaceChangView.YanBaiSencePos = YanBaiSencePos;
        FaceChangView.YanZhuSencePos = YanZhuSencePos;
        coloursImageSencePos.clear();
        coloursImageSencePos.addAll(senceSam2);
    }

    /**
     * Phase lengths in ms, indexed by deleyPos. Trace: teShu sends a message after 1500 ms with
     * deleyPos 0. The handler sets deleyPos to 1, draws the alternate frame and waits deley[1] =
     * 300 ms. It then sets 0, draws normally and waits 2000 ms, and the cycle repeats.
     */
    private long[] deley = {2000L, 300};

    /**
     * Bound to the constructing thread's Looper; its messages drive the blink redraws.
     */
    private Handler handler = new MyHandler();

    /**
     * One layer holds its picture, position, colour matrix, drag offsets and an optional alternate
     * in nextData, which is itself a ViewDate used for its bitmap, position and offsets.
     */
    private class ViewDate {
        String fileName;
        ImageInfo imgInf;
        Bitmap bitmap;
        /**
         * False means the layer is not positioned yet: the first draw runs ZoomBitmap, which loads
         * imgInf and sets this to true. Text layers start true and keep the centred position from
         * addSenceText.
         */
        Boolean scale = false;
        Boolean colorChange = true;
        /**
         * sencePos is the drawing slot; tabPos groups layers, and the drag and text methods act on
         * every layer of one tabPos.
         */
        int sencePos;
        /**
         * 4x5 colour matrix from getColors, or null to draw without a filter.
         */
        float[] colors;
        int tabPos;
        /**
         * listFrom is the RGB the picture has, listTo the RGB wanted; getColors turns their
         * difference into colors.
         */
        public List<Integer> listFrom, listTo;

        ViewDate nextData;
        /**
         * moveing holds the drag in progress, moved the committed total; onDraw adds the two and
         * multiplies by scale.
         */
        float moveingX = 0f;
        float moveingY = 0f;
        float movedX = 0f;
        float movedY = 0f;

        /**
         * Stamp passed in when the layer is added; getSence uses it to tell the layers of one tab
         * apart.
         */
        long time;
    }

    /**
     * Creates the output bitmap and its canvas once; every later draw reuses both objects.
     */
    public FaceChangView(Context context) {
        this.context = context;
        wantW = (imageYuanW);
        wantH = (imageYuanH);

        bitmap = Bitmap.createBitmap(wantW, wantH, Bitmap.Config.ARGB_8888);
        int mRatio = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = mRatio;

        canvas = new Canvas(bitmap);
    }

    /**
     * Draws once with bitmapSave flipped, so the eyes are in their normal frame, then flips it
     * back. The return value is the shared output bitmap, which the next draw overwrites.
     */
    public synchronized Bitmap getBitmap() {
        synchronized (lock) {
            bitmapSave = !bitmapSave;
            onDraw();
            bitmapSave = !bitmapSave;
        }
        return bitmap;
    }

    /**
     * Same pattern with the background switched off, so this draw clears to transparent before the
     * layers go on.
     */
    public synchronized Bitmap getNoBgBitmap() {
        synchronized (lock) {
            bitmapBgIsShow = !bitmapBgIsShow;
            onDraw();
            bitmapBgIsShow = !bitmapBgIsShow;
        }
        return bitmap;
    }


    public void setBackground(String image) {
        // Decodes into the old background's memory; a path not on disk is read from the assets,
        // and if that read throws, the old background stays.
        bitmapBg = getBitmap(bitmapBg, image, false);
        // Rescales when the width or the height differs from the canvas size.
        if (null != bitmapBg && (bitmapBg.getWidth() != wantW || bitmapBg.getHeight() != (wantH + moveY))) {
            bitmapBg = Utils.zoomBitmap(bitmapBg, wantW, (wantH + moveY));
        }
        onDraw();
    }


    /**
     * True when at least one layer's sencePos is in senceSam; false when either list is empty.
     */
    public Boolean containsSences(List<Integer> senceSam) {
        Boolean result = false;
        for (int j = 0; j < list.size(); j++) {
            for (int i = 0; i < senceSam.size(); i++) {
                if (list.get(j).sencePos == senceSam.get(i)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * addSence replaces the layer with the same tabPos and sencePos or appends a new one; the
     * canvas is then redrawn.
     */
    public void addSenceDraw(String fileName, List<Integer> listFrom, int sencePos, int tabPos, long time) {
        addSence(fileName, listFrom, sencePos, tabPos, time);
        onDraw();
    }

    // 自定义文字的方式添加
    public void addSenceText(int sencePos, int tabPos, Bitmap bitmap) {
        // 查询
        boolean isContain = false;
        // A layer with the same tabPos and sencePos only gets the new bitmap, keeping its position
        // and offsets.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tabPos == tabPos && list.get(i).sencePos == sencePos) {
                list.get(i).bitmap = bitmap;
                isContain = true;
                break;
            }
        }

        // A new text layer is centred: a 200x100 bitmap gives x = (600-200)/2 = 200 and y =
        // (600-100)/2 = 250. scale is set true, so the first draw keeps this position instead of
        // asking AssetUtils; the layer has no file name and no colour.
        if (!isContain) {
            ViewDate v = new ViewDate();
            v.sencePos = (sencePos);
            v.tabPos = tabPos;
            v.bitmap = bitmap;
            v.scale = true;
            v.time = System.currentTimeMillis();
            v.colors = null;

            int bitmapW = v.bitmap.getWidth(), bitmapH = v.bitmap.getHeight();
            int imgX = (wantW - bitmapW) / 2;
            int imgY = (wantH - bitmapH) / 2;
            v.imgInf = new ImageInfo(imgX, imgY, bitmapW, bitmapH);
            this.list.add(v);
        }
        onDraw();
    }

    /**
     * Removes only the first layer matching both keys. Unlike deleteSence, it does not recycle the
     * bitmap.
     */
    public void delSenceText(int sencePos, int tabPos) {
        // 查询
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i).sencePos == (sencePos) && this.list.get(i).tabPos == tabPos) {
                this.list.get(i).imgInf = (null);
                this.list.get(i).bitmap = (null);
                this.list.get(i).colors = (null);
                this.list.remove(this.list.get(i));
                break;
            }
        }
        onDraw();
    }

    /**
     * Swaps the bitmap only when a matching layer exists; otherwise it just redraws.
     */
    public void setSenceText(int sencePos, int tabPos, Bitmap bitmap) {
        // 查询
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tabPos == tabPos && list.get(i).sencePos == sencePos) {
                list.get(i).bitmap = bitmap;
                break;
            }
        }
        onDraw();
    }

    /**
     * senceSam lists the sencePos values that share one picture. Each one maps to listTo in
     * colorTabMap, and each current layer on them gets its matrix rebuilt; a layer without
     * listFrom loses its colour. sencePos and tabPos are not read.
     */
    public void setColors(List<Integer> listTo, List<Integer> senceSam, int sencePos, int tabPos) {
        L.e("setColors", "listTo：" + (listTo == null) + "," + (senceSam == null));
        for (int i = 0; i < senceSam.size(); i++) {
            this.colorTabMap.put(senceSam.get(i), listTo);
        }

        for (int i = 0; i < this.list.size(); i++) {
            if (senceSam != null && senceSam.contains(this.list.get(i).sencePos)) {
                this.list.get(i).listTo = listTo;
                if (this.list.get(i).listFrom != null && this.list.get(i).listTo != null) {
                    this.list.get(i).colors = getColors(this.list.get(i).listFrom, this.list.get(i).listTo);
                } else {
                    this.list.get(i).colors = null;
                }
            }
        }

        onDraw();
    }

    /**
     * Copies committed offsets into each PeopleInfo with the same sencePos. When several layers
     * share it, the last one in the list wins; an entry without a match keeps its values.
     */
    public void getMoveInfo(ArrayList<PeopleInfo> listPeopleInfo) {
        for (int i = 0; i < listPeopleInfo.size(); i++) {
            PeopleInfo inf = listPeopleInfo.get(i);
            for (int j = 0; j < list.size(); j++) {
                ViewDate v = list.get(j);
                if (inf.sencePos == v.sencePos) {
                    inf.movedX = v.movedX;
                    inf.movedY = v.movedY;
                }
            }
        }
    }

    /**
     * Reverse of getMoveInfo. There is no redraw here, so call Draw for the offsets to show.
     */
    public void setMoveInfo(ArrayList<PeopleInfo> listPeopleInfo) {
        for (int i = 0; i < listPeopleInfo.size(); i++) {
            PeopleInfo inf = listPeopleInfo.get(i);
            for (int j = 0; j < list.size(); j++) {
                ViewDate v = list.get(j);
                if (inf.sencePos == v.sencePos) {
                    v.movedX = inf.movedX;
                    v.movedY = inf.movedY;
                }
            }
        }
    }

    /**
     * Matches by tabPos, not sencePos, since text layers are grouped by tab; the last matching
     * layer wins.
     */
    public void getTextMoveInfo(PeopleText inf, int pageSencePos) {

        for (int i = 0; i < list.size(); i++) {
            ViewDate v = list.get(i);
            if (pageSencePos == v.tabPos) {
                inf.movedX = v.movedX;
                inf.movedY = v.movedY;
            }
        }
    }

    public void setTextMoveInfo(PeopleText inf, int pageSencePos) {
        for (int i = 0; i < list.size(); i++) {
            ViewDate v = list.get(i);
            if (pageSencePos == v.tabPos) {
                v.movedX = inf.movedX;
                v.movedY = inf.movedY;
            }
        }

        onDraw();
    }

    /**
     * A disk path is tried first. When that yields null, the picture comes from
     * qzdec.getTrustBitmap or from the assets, depending on BaseApplication.isDec. The result is
     * null when every source fails.
     */
    private Bitmap getBitmap(String fileName) {
        Bitmap result = BitmapFactory.decodeFile(fileName);
        if (result == null) {
            if (BaseApplication.isDec) {
                result = qzdec.getTrustBitmap(context, fileName);
            } else {
                AssetManager am = context.getAssets();
                try (InputStream is = am.open(fileName)) {
                    result = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * For a path not on disk, isSrc true follows the same isDec choice as getBitmap(String) but
     * decodes without options, so no memory is reused. isSrc false reads the assets with the reuse
     * options.
     */
    private Bitmap getBitmap(Bitmap bitmap, String fileName, Boolean isSrc) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 用来实现内存的复用
        options.inBitmap = bitmap;
        options.inSampleSize = 1;

        // falls back to the passed bitmap when decoding fails with an exception
        Bitmap mBitmap = bitmap;
        if (new File(fileName).exists()) {
            mBitmap = BitmapFactory.decodeFile(fileName, options);
        } else if (isSrc) {
            if (BaseApplication.isDec) {
                mBitmap = qzdec.getTrustBitmap(context, fileName);
            } else {
                try (InputStream is = context.getAssets().open(fileName)) {
                    mBitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            try (InputStream is = context.getAssets().open(fileName)) {
                mBitmap = BitmapFactory.decodeStream(is, null, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mBitmap;
    }


    @SuppressLint("WrongCall")
    public void deleteSence(int sencePos, int tabPos) {

        ArrayList<ViewDate> list2 = new ArrayList<ViewDate>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sencePos == (sencePos) && list.get(i).tabPos == tabPos) {
                list.get(i).imgInf = (null);
                list.get(i).colors = (null);
                recycleBitmap(list.get(i).bitmap);
                if (null != list.get(i).nextData) {
                    recycleBitmap(list.get(i).nextData.bitmap);
                }
                list2.add(list.get(i));
            }
        }
        for (int i = 0; i < list2.size(); i++) {
            this.list.remove(list2.get(i));
        }
        // Removing the eye-pupil layer stops the blink cycle that teShu started, or is about to.
        if (sencePos == (YanZhuSencePos)) {
            handler.removeMessages(1);
            handler.removeMessages(300);
        }
        onDraw();
    }

    /**
     * Returns the sencePos of each layer on tabPos whose time differs from the given one.
     * Duplicates are possible, and the list is empty when nothing matches.
     */
    public ArrayList<Integer> getSence(int sencePos, int tabPos, long time) {

        ArrayList<Integer> list2 = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tabPos == tabPos && list.get(i).time != (time)) {
                list2.add(list.get(i).sencePos);
            }
        }
        return list2;
    }

    /**
     * Refreshes the matching layer or appends a new one; neither path redraws.
     */
    private void addSence(String fileName, List<Integer> listFrom, int sencePos, int tabPos, long time) {
        if (sencePos > SenceMax) {
            SenceMax = sencePos;
        }
        L.e("addSence", "inf.color==null_2:  " + sencePos + " : " + (listFrom == null));
        boolean isContain = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tabPos == tabPos && list.get(i).sencePos == (sencePos)) {
                // With imgInf cleared and scale false, the next draw runs ZoomBitmap and fetches
                // the position for the new file.
                list.get(i).imgInf = null;
                // Runs before the main picture loads, so the alternate picture and blink timer
                // follow the new file.
                teShu(list.get(i), fileName, sencePos);
                Bitmap bitmap = getBitmap(list.get(i).bitmap, fileName, true);
                list.get(i).fileName = fileName;
                list.get(i).bitmap = (bitmap);
                list.get(i).scale = false;
                list.get(i).time = (time);

                list.get(i).listFrom = (listFrom);
                // A colour chosen earlier for this sencePos is kept through colorTabMap.
                // initFromColor may overwrite listFrom's contents with the picture's own colour
                // before the matrix is built; if either list is missing, the old colors stay.
                list.get(i).listTo = (colorTabMap.get(sencePos));
                initFromColor(list.get(i).listFrom, list.get(i).bitmap, list.get(i).fileName);

                if (list.get(i).listTo != null && list.get(i).listFrom != null) {
                    list.get(i).colors = (getColors(list.get(i).listFrom, list.get(i).listTo));
                }
                L.e("onItemClick4", "setColor_colorTab:" + (colorTabMap.get(tabPos) == null));
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            // scale stays false, so the first draw fetches this layer's position.
            ViewDate v = new ViewDate();
            teShu(v, fileName, sencePos);
            v.sencePos = (sencePos);
            v.tabPos = tabPos;
            v.fileName = fileName;
            v.bitmap = (getBitmap(fileName));
            v.time = (time);
            v.listTo = (colorTabMap.get(sencePos));
            v.listFrom = (listFrom);
            initFromColor(v.listFrom, v.bitmap, v.fileName);
            if (v.listTo != null && v.listFrom != null) {
                v.colors = (getColors(v.listFrom, v.listTo));
            }
            L.e("onItemClick4", "setColor_colorTab:" + (colorTabMap.get(tabPos) == null));
            list.add(v);
        }

    }

    /**
     * Replaces the contents of the caller's listFrom with the R, G and B of one Palette swatch
     * chosen by file name; a swatch of rgb(200,150,100) gives [200, 150, 100]. Nothing changes
     * when the name maps to -1, the bitmap is null or listFrom is null.
     */
    private void initFromColor(List<Integer> listFrom, Bitmap bitmap, String fileName) {
        int mIndex = getIndexForPaletteWithFileName(fileName);
        if (mIndex < 0 || mIndex > 6) {
            return;
        }

        if (null != bitmap) {
            int color = colorFromBitmap(bitmap, mIndex);
            if (listFrom != null) {
                listFrom.clear();
                listFrom.add(Color.red(color));
                listFrom.add(Color.green(color));
                listFrom.add(Color.blue(color));
                L.e("addSence", "initFromColor:  " + listFrom.get(0) + " : " + listFrom.get(1) + " : " + listFrom.get(2));
            }
        }
    }


    /**
     * 0 eyeb  眼白
     * 1 ear  耳朵
     * 2 eye 眼边
     * 3 mou  嘴唇
     * 4 clo  衣服(未用）
     * 5 fea   头发眉毛纹身
     * 6 face  (未用)
     */
    final int fNoUsingPalette = -1;
    /**
     * Each value selects one swatch getter in colorFromBitmap; -1 means the picture's colour is
     * not sampled.
     */
    final int fUsingMutedSwatch = 0;
    final int fUsingVibrantSwatch = 1;
    final int fUsingDarkMutedSwatch = 2;
    final int fUsingDarkVibrantSwatch = 3;
    final int fUsingLightMutedSwatch = 4;
    final int fUsingLightVibrantSwatch = 5;


    /**
     * The key is the characters at indices 2 to 4, compared ignoring case; for "eye", indices 2 to
     * 5 decide between the muted and dark muted swatches. For example, "bSBack0.png" has 11
     * characters and the key "Bac", which matches "bac" and gives -1. Names under 9 characters
     * give -1, and keys not listed give the muted swatch.
     */
    private int getIndexForPaletteWithFileName(String fileName) {
        if (!(null == fileName || fileName.isEmpty() || fileName.length() < 9)) {
            String nameFe = fileName.substring(2, 5);
            // "/Existing/Bs3eyebbs_f1.png"
            String nameEnd = fileName.substring(fileName.length() - 5);

            int temp = fNoUsingPalette;
            if (nameFe.equalsIgnoreCase("bac")) { // bSBack0.png
                temp = fNoUsingPalette;
            } else if (nameFe.equalsIgnoreCase("hai")) { // Bs0hair0f1.png
                if (nameEnd.equalsIgnoreCase("b.png")) { // Bs0hair0b.png
                    temp = fNoUsingPalette;
                } else if (nameEnd.equalsIgnoreCase("m.png")) { // Bs0hair0m.png
                    temp = fNoUsingPalette;
                } else { // Bs0hair0f0.png etc.
                    temp = fNoUsingPalette;
                }

            } else if (nameFe.equalsIgnoreCase("bod")) { // Bs0body0f0.png
                temp = fNoUsingPalette;
            } else if (nameFe.equalsIgnoreCase("clo")) { // Bs1clothes0f0.png
                temp = fNoUsingPalette;
            } else if (nameFe.equalsIgnoreCase("")) { // /bSFace0.png
                temp = fNoUsingPalette;
            } else if (nameFe.equalsIgnoreCase("ear")) { // /Bs0ears0f0.png
                temp = fUsingVibrantSwatch;
            } else if (nameFe.equalsIgnoreCase("fac")) { // /Existing/Bs0face0.png
                // skip the face
                temp = fNoUsingPalette;
            } else if (nameFe.equalsIgnoreCase("fea")) { // Bs0feas0f0.png
                temp = fUsingLightVibrantSwatch;
            } else if (nameFe.equalsIgnoreCase("eye")) { // Bs0eyeb0f0.png
                // Bs0eyes0f0.png
                String nameSuf = fileName.substring(2, 6);
                if (nameSuf.equalsIgnoreCase("eyeb")) {
                    // "Bs0eyeb0f0.png"
                    temp = fUsingMutedSwatch;
                } else {
                    temp = fUsingDarkMutedSwatch;
                }
            } else if (nameFe.equalsIgnoreCase("nos")) { // Bs0noses0f0.png
                temp = fUsingLightVibrantSwatch;
            } else if (nameFe.equalsIgnoreCase("mou")) { // Bs0mouths0fb.png

                temp = fUsingDarkVibrantSwatch;
            } else if (nameFe.equalsIgnoreCase("")) { // Bs3mouths0m.png
                temp = fNoUsingPalette;
            } else if (nameFe.equalsIgnoreCase("")) { // Existing/BsSE0mon.png
                temp = fNoUsingPalette;
            } else {
                temp = fUsingMutedSwatch; // default
            }
            return temp;
        }
        return fNoUsingPalette;
    }

    // keeps the last extracted color when no matching swatch is found
    int retColor = 0;

    /**
     * Palette is generated synchronously on the whole bitmap. When the chosen swatch is absent,
     * the colour from the previous call is returned, so a layer can take another layer's colour,
     * or 0 before any swatch was found.
     */
    private int colorFromBitmap(Bitmap bitmap, int mIndex) {
        Palette palette = Palette.from(bitmap)
                .generate();
        if (palette == null) {
            retColor = 0;
        }

        Palette.Swatch colorSwatch = null;
        if (mIndex == fUsingMutedSwatch) {
            colorSwatch = palette.getMutedSwatch();
        } else if (mIndex == fUsingVibrantSwatch) {
            colorSwatch = palette.getVibrantSwatch();
        } else if (mIndex == fUsingDarkMutedSwatch) {
            colorSwatch = palette.getDarkMutedSwatch();
        } else if (mIndex == fUsingDarkVibrantSwatch) {
            colorSwatch = palette.getDarkVibrantSwatch();
        } else if (mIndex == fUsingLightMutedSwatch) {
            colorSwatch = palette.getLightMutedSwatch();
        } else if (mIndex == fUsingLightVibrantSwatch) {
            colorSwatch = palette.getLightVibrantSwatch();
        } else {
            colorSwatch = palette.getMutedSwatch();
        }
        if (colorSwatch != null) {
            retColor = colorSwatch.getRgb();
        }
        return (retColor);
    }


    /**
     * Colour-set layers get the name with "_f0" replaced by "_f1". For eye layers, pending blink
     * messages are cancelled. The eye-white alternate swaps "b.png" for "c.png"; the pupil
     * alternate swaps "_f0.png" for "_f1.png" and restarts the cycle at phase 0, with the first
     * message after 1500 ms. A name without the pattern stays the same, so the alternate is the
     * same file.
     */
    private void teShu(ViewDate v, String fileName, int sencePos) {
        if (coloursImageSencePos.contains(sencePos)) {
            init2Bitmap(v, fileName.replace("_f0", "_f1"));
        } else if (sencePos == (YanZhuSencePos) || sencePos == (YanBaiSencePos)) {
            L.e("teShu", "YanZhuSencePos:" + YanZhuSencePos + ",YanBaiSencePos:" + YanBaiSencePos);
            String name3 = fileName.replace("_f0.png", "_f1.png");
            handler.removeMessages(1);
            handler.removeMessages(300);
            if (sencePos == (YanBaiSencePos)) {
                name3 = fileName.replace("b.png", "c.png");
                L.e("teShu", "YanBaiSencePos:" + name3);
            } else {
                L.e("teShu", "YanZhuSencePos:" + name3);
                deleyPos = 0;
                handler.sendEmptyMessageDelayed(300, 1500);
            }
            init2Bitmap(v, name3);

        }
    }

    /**
     * The file is looked for on disk, then in the asset listing. When found, nextData is created
     * once and its bitmap is reloaded into the same memory. When not, the old alternate bitmap is
     * recycled and dropped, but the nextData object stays.
     */
    private void init2Bitmap(ViewDate v, String fileName) {
        if (new File(fileName).exists() || isFileExists(fileName)) {
            // 第一步：判断是否加载了下一个bitmap
            if (null == v.nextData) {
                v.nextData = new ViewDate();
            }
            // 第二步：开始加载下一个bitmap
            v.nextData.fileName = fileName;

            v.nextData.bitmap = (getBitmap(v.nextData.bitmap, fileName, true));


        } else {
            if (null != v.nextData) {
                recycleBitmap(v.nextData.bitmap);
                v.nextData.bitmap = null;
                System.gc();
            }
        }
    }

    // 判断下一个张图片是否存在
    private boolean isFileExists(String fileName) {
        // Splits at the last '/' into folder and leaf, lists that asset folder and compares each
        // entry with the trimmed leaf. For "a/b/c.png", it lists "a/b" and looks for "c.png"; a
        // bare name lists the asset root. The result is false when listing throws.
        String relativePath = null;
        String str = null;
        if (fileName.contains("/")) {
            relativePath = fileName.substring(0, fileName.lastIndexOf("/"));
            str = fileName.substring(fileName.lastIndexOf("/") + 1);
        } else {
            relativePath = "";
            str = fileName;
        }
        AssetManager am = context.getAssets();
        try {
            String[] names = am.list("" + relativePath);
            int length = names.length;
            for (int i = 0; i < length; i++) {
                L.e(names[i]);
                if (names[i].equals(str.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Public redraw, needed after setMoveInfo, which does not draw.
     */
    public void Draw() {
        onDraw();

    }

    /**
     * Recycles every layer and alternate bitmap, forgets chosen colours, stops the blink cycle and
     * redraws, leaving only the background or a transparent canvas. The background and SenceMax
     * are kept.
     */
    public void clear() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).imgInf = (null);
            list.get(i).colors = (null);
            recycleBitmap(list.get(i).bitmap);
            list.get(i).bitmap = (null);
            if (null != list.get(i).nextData) {
                recycleBitmap(list.get(i).nextData.bitmap);
                list.get(i).nextData.bitmap = (null);
            }
        }
        colorTabMap.clear();
        handler.removeMessages(1);
        handler.removeMessages(300);
        this.list.clear();
        onDraw();
    }

    public void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    private void setColorMatrixColors(ColorMatrix mColorMatrix, float[] mColorMatrixColors) {
        mColorMatrix.set(mColorMatrixColors);
    }

    /**
     * Zero buffer, allocated once at the first bitmap's size, that initBitmap copies over the
     * output to make every pixel transparent.
     */
    private int[] pixels;
    /**
     * Taken by getBitmap and getNoBgBitmap inside the instance monitor while they flip a flag and
     * draw.
     */
    private Object lock = new Object();

    /**
     * Marks the layer positioned and copies its ImageInfo from AssetUtils by file name into a new
     * object. Both factors are 1, so jiSuan leaves the numbers as they are and the matrix is the
     * identity; screenW and screenH are not read. createBitmap can return the source itself, so
     * the source is recycled only when a different object comes back.
     */
    private Bitmap ZoomBitmap(Bitmap intori, int screenW, int screenH, ViewDate v) {

        if (intori == null)
            return null;

        v.scale = true;
        ImageInfo inf = (AssetUtils.getImgInfo(v.fileName));
        v.imgInf = new ImageInfo(inf.x, inf.y, inf.w, inf.h);
        float hp = (float) (1);

        float wp = (float) (1);
        jiSuan(v.imgInf, wp, hp);
        float scaleWidth = 1, scaleHeight = 1;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap inBitmap = Bitmap.createBitmap(intori, 0, 0, intori.getWidth(), intori.getHeight(), matrix, true);
        if (inBitmap.hashCode() != intori.hashCode()) {
            intori.recycle();
        }
        return inBitmap;
    }

    /**
     * Scales in place, truncating toward zero: x = 101 with wp = 0.5 becomes 50.
     */
    private void jiSuan(ImageInfo imgInf, float wp, float hp) {
        imgInf.x = ((int) (imgInf.x * wp));
        imgInf.y = ((int) (imgInf.y * hp));
        imgInf.w = ((int) (imgInf.w * wp));
        imgInf.h = ((int) (imgInf.h * hp));
    }

    /**
     * Accepts null and already-recycled bitmaps, so callers can pass alternates that were never
     * loaded.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    /**
     * Fills every pixel from the zero buffer. The buffer's size is fixed at first use, and only
     * the output bitmap is ever passed here.
     */
    private void initBitmap(Bitmap bitmap) {

        if (pixels == null) {
            pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        }
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

    }

    /**
     * Synchronized, so handler redraws and calls from elsewhere do not interleave. The order of
     * work is the background or clear, then the layers in slot and list order, then the listener.
     */
    private synchronized void onDraw() {
        if (bitmap == null) {
            return;
        }
        System.currentTimeMillis();

        // When there is no background, or it is hidden, the canvas is cleared, so earlier pixels
        // do not stay under the new layers.
        if (bitmapBg != null) {
            if (bitmapBgIsShow) {
                mPaint.setColorFilter(null);

                canvas.drawBitmap(bitmapBg, 0, 0, mPaint);
            } else {
                initBitmap(bitmap);
            }
        } else {
            initBitmap(bitmap);
        }
        // One matrix is shared by all layers; intiViewData overwrites it for each layer just
        // before that layer is drawn.
        ColorMatrix mColorMatrix = new ColorMatrix();

        // Outer loop over slots, inner over layers, so a layer draws when its slot comes up; the
        // work is SenceMax times the number of layers.
        for (int sencePos = 1; sencePos < SenceMax; sencePos++) {
            for (int j = 0; j < list.size(); j++) {
                drawTemp = list.get(j);
                if (drawTemp.sencePos == sencePos && null != drawTemp.bitmap) {
                    // 第一步：设置颜色矩阵对象
                    intiViewData(mColorMatrix, j);
                    // 第二步：
                    if (drawTemp.sencePos == YanBaiSencePos || drawTemp.sencePos == (YanZhuSencePos)) {
                        float mf = 0;
                        ViewDate v = null;
                        // Blink phase 1, except during getBitmap: the eye white draws its
                        // alternate with the main layer's committed offset, and the pupil draws
                        // nothing because v stays null. Without an alternate, the eye white also
                        // draws nothing in this phase.
                        if (deleyPos == 1 && !bitmapSave) {

                            if (list.get(j).sencePos == (YanBaiSencePos) && drawTemp.nextData != null
                                    && drawTemp.nextData.bitmap != null) {
                                v = drawTemp.nextData;
                                v.movedX = (drawTemp.movedX);
                                v.movedY = (drawTemp.movedY);
                            }

                        } else

                        if (drawTemp.sencePos == (YanZhuSencePos) && drawTemp.colors != null) {
                            if (null != drawTemp.nextData) {
                                v = drawTemp.nextData;
                            } else {
                                v = drawTemp;
                            }
                        } else {
                            v = drawTemp;
                        }
                        if (null != v && v.bitmap != null) {

                            mf = moveY;

                            // Drag offsets arrive in view pixels, and scale converts them to
                            // bitmap pixels. With a view 300 high and a bitmap 600 high, scale is
                            // 2, so a 10-pixel drag moves the layer 20 pixels. While scale is 0,
                            // offsets have no effect.
                            float moving_x = (v.moveingX + v.movedX) * scale;
                            float moving_y = (v.moveingY + v.movedY) * scale;

                            // The chosen picture is placed by its own imgInf, which for an
                            // alternate was set when intiViewData ran ZoomBitmap on it.
                            canvas.drawBitmap(v.bitmap, v.imgInf.x + moving_x, v.imgInf.y + moving_y + mf, mPaint);

                        }

                    } else {
                        float moving_x = (drawTemp.moveingX + drawTemp.movedX) * scale;
                        float moving_y = (drawTemp.moveingY + drawTemp.movedY) * scale;
                        // The alternate is drawn only when its bitmap and a colour matrix both
                        // exist; either way, the main layer's position is used.
                        if (null != drawTemp.nextData) {
                            Boolean nextBol = (null != drawTemp.nextData && null != drawTemp.nextData.bitmap
                                    && null != drawTemp.colors);

                            ViewDate v = nextBol ? drawTemp.nextData : drawTemp;
                            canvas.drawBitmap(v.bitmap, drawTemp.imgInf.x + moving_x, drawTemp.imgInf.y + moving_y + moveY, mPaint);

                        } else {
                            canvas.drawBitmap(drawTemp.bitmap, drawTemp.imgInf.x + moving_x, drawTemp.imgInf.y + moving_y
                                    + moveY, mPaint);

                        }
                    }

                }
            }
        }
        System.currentTimeMillis();

        canvas.save(Canvas.ALL_SAVE_FLAG);
        // 存储新合成的图片
        canvas.restore();

        // The listener gets the shared output bitmap itself, so later draws change what it holds.
        if (null != drawListener) {
            drawListener.onDraw(bitmap);
        }

    }

    /**
     * Sets or clears the paint's colour filter for layer j. On the first draw, it runs ZoomBitmap
     * on the layer and, for colour and eye layers, on the alternate. Without a known position, the
     * layer goes to 0,0 with the full canvas size.
     */
    private void intiViewData(ColorMatrix mColorMatrix, int j) {
        // 颜色阵列不是空
        if (list.get(j).colors != null) {
            // 颜色阵列设置到颜色矩阵对象
            setColorMatrixColors(mColorMatrix, list.get(j).colors);
            mPaint.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
        } else {
            mPaint.setColorFilter(null);
        }

        // 表示一个需要缩放
        if (!list.get(j).scale) {
            // 对目标图片进行缩放
            list.get(j).bitmap = (ZoomBitmap(list.get(j).bitmap, canvas.getWidth(), canvas.getHeight(), list.get(j)));
            if (coloursImageSencePos.contains(list.get(j).sencePos) || list.get(j).sencePos == (YanBaiSencePos)
                    || list.get(j).sencePos == (YanZhuSencePos)) {
                if (null != list.get(j).nextData) {
                    list.get(j).nextData.bitmap = (ZoomBitmap(list.get(j).nextData.bitmap, canvas.getWidth(), canvas
                            .getHeight(), list.get(j).nextData));
                }
            }
        }
        if (list.get(j).imgInf == null) {
            // 图片的位置，以及当前图片的宽高在这里赋值
            list.get(j).imgInf = new ImageInfo(0, 0, wantW, wantH);
        }

    }

    /**
     * The layer onDraw is painting, kept in a field instead of a local.
     */
    private ViewDate drawTemp = null;

    /**
     * Each draw is posted to the ImageView's thread and shown there. On the first post, scale
     * becomes bitmap height over view height, for example 600 / 300 = 2, and it is not recomputed
     * afterwards.
     */
    public void setShowView(final ImageView showView) {
        setDrawListener(new DrawListener() {
            @Override
            public void onDraw(final Bitmap bitmap) {
                showView.post(new Runnable() {

                    @Override
                    public void run() {
                        showView.setImageBitmap(bitmap);
                        if (FaceChangView.this.scale == 0) {
                            FaceChangView.this.scale = bitmap.getHeight() * 1.0f
                                    / showView.getHeight();
                            L.e("scale为：(" + showView.getHeight() + " , " + bitmap.getHeight() + " , " + scale + ")");
                        }
                    }
                });

            }
        });

    }

    public static int getWantW() {
        return wantW;
    }

    public static int getWantH() {
        return wantH;
    }


    /**
     * Builds an identity matrix with a translation column, so each channel shifts by target minus
     * source. From (200, 150, 100) to (220, 120, 100), red gains 20, green loses 30, and blue and
     * alpha stay. Both lists need at least three values.
     */
    private float[] getColors(List<Integer> lists1, List<Integer> lists) {
        float[] color;
        int r1 = lists1.get(0);
        int g1 = lists1.get(1);
        int b1 = lists1.get(2);
        int r = lists.get(0) - r1;
        int g = lists.get(1) - g1;
        int b = lists.get(2) - b1;
        // 这个矩阵色值量级为 255.0，所以上面的计算上需要采用偏移量
        color = new float[]{1, 0, 0, 0, r,
                0, 1, 0, 0, g,
                0, 0, 1, 0, b,
                0, 0, 0, 1, 0
        };
        return color;
    }

    /**
     * Sets the drag in progress for every layer on tabPos. A pupil drag also moves the eye-white
     * layers, so the two stay aligned.
     */
    public void setLcationMove(int sencePos, int tabPos, float x, float y) {
        // Drags with sencePos 0 or below are ignored. x and y replace the in-progress offset
        // rather than adding to it, so each call passes the whole offset of the current drag.
        if (sencePos <= 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            ViewDate v = list.get(i);
            // Eye-white layers are found by their tabPos, not by their sencePos, wherever they
            // stand in the list. Without one, only the pupil moves.
            if (v.tabPos == (YanBaiSencePos) && YanZhuSencePos == (tabPos)) {
                v.moveingX = (x);
                v.moveingY = (y);
            }
            if (v.tabPos == tabPos) {
                v.moveingX = (x);
                v.moveingY = (y);
                // The alternate gets the same offset so it stays aligned when onDraw swaps to it.
                if (null != v.nextData) {
                    v.nextData.moveingX = (x);
                    v.nextData.moveingY = (y);
                }
            }
        }
        onDraw();
    }

    /**
     * Commits the in-progress offset for the same layers setLcationMove touched. x and y are not
     * read, so the last setLcationMove values are kept: moved 10 plus a drag of 5 becomes 15, and
     * the in-progress value becomes 0.
     */
    public void setLcationEnd(int sencePos, int tabPos, float x, float y) {
        if (sencePos <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ViewDate v = list.get(i);
            if (v.tabPos == (YanBaiSencePos) && YanZhuSencePos == (tabPos)) {
                v.movedX += v.moveingX;
                v.movedY += v.moveingY;
                v.moveingX = 0;
                v.moveingY = 0;
            }
            if (v.tabPos == tabPos) {
                v.movedX += v.moveingX;
                v.movedY += v.moveingY;
                v.moveingX = (0);
                v.moveingY = (0);
                if (null != v.nextData) {
                    v.nextData.movedX += v.nextData.moveingX;
                    v.nextData.movedY += v.nextData.moveingY;
                    v.nextData.moveingX = 0;
                    v.nextData.moveingY = 0;
                }
            }
        }
        onDraw();
    }

    /**
     * Each message advances deleyPos, sends the next message after deley[deleyPos] ms and redraws
     * under the view's monitor, which getBitmap and getNoBgBitmap take before lock, so the two are
     * always taken in the same order. With two entries, the frames alternate normal and alternate
     * in a loop.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            deleyPos++;
            if (deleyPos >= deley.length) {
                deleyPos = 0;
            }

            handler.sendEmptyMessageDelayed(1, deley[deleyPos]);
            synchronized (FaceChangView.this) {
                onDraw();
            }

        }
    }

    /**
     * Bitmap pixels per view pixel, set once by setShowView; 0 until then.
     */
    private float scale = 0;

}
