/*
 * Draws a layer bitmap onto a Canvas in one of three colour modes, and loads the bitmaps those
 * layers use. Both draw methods take the same inputs. A listTo of -1,-1,-1 selects a mask path if
 * clsFlag is set and clsBit is usable: clsBit is drawn, then clipped to the bitmap's alpha with
 * DST_IN inside a saveLayer. If the mask is not usable, a three-colour gradient from listTos is
 * multiplied over the bitmap instead. Any other listTo multiplies one flat colour over the bitmap,
 * and a null or one-item listTo draws it unchanged. drawBitmap places the layer by a plain offset,
 * while drawBitmap2 concatenates a Matrix onto the canvas.
 */
package cn.qz.lolita.avatarfactory.ui.view.faceview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import cn.qz.lolita.avatarfactory.app.BaseApplication;

import co.qz.uuu.qzdec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FaceChangViewUtils {

    /**
     * Scratch rectangles shared by both draw methods so the mask path allocates no rects; every
     * call overwrites them, so the draw methods expect to run one at a time, as on a single UI
     * thread.
     */
    private static RectF saveRectF = new RectF();
    private static Rect srcRect = new Rect();
    private static Rect dstRect = new Rect();
    private static Rect temp = new Rect();
    private static Matrix matrix2 = new Matrix();

    /**
     * Paints bitmap with its top-left corner at (x, y) and undoes the canvas translation before
     * returning on every path. The shader set here stays on paint after the call, and the colour
     * filter is cleared first so an earlier filter does not stack on the tint.
     */
    public static void drawBitmap(
        Bitmap bitmap,
        Paint paint,
        Canvas canvas,
        float x,
        float y,
        List<Integer> listTo,
        List<List<Integer>> listTos,
        Bitmap clsBit,
        Boolean clsFlag) {
        // CLAMP would repeat edge pixels outside the bitmap, but the rect drawn below covers
        // exactly the bitmap, so only its own pixels show.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);  //设置瓦片模式为CLAMP
        paint.setColorFilter(null);
        if (listTo != null && listTo.size() > 1) {
            // All three entries equal to -1 mark a layer with no flat tint; entries 0 to 2 are
            // read, so this path needs at least three items.
            if (listTo.get(0).intValue() == listTo.get(1).intValue() && listTo.get(2).intValue() == listTo.get(0).intValue() && listTo.get(1).intValue() == listTo.get(2).intValue() && listTo.get(0) == -1) {
                if (clsFlag && clsBit != null && !clsBit.isRecycled()) {
                    //绘制
                    saveRectF.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    srcRect.set(0, 0, clsBit.getWidth(), clsBit.getHeight());
                    dstRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    // The face bitmap is stretched one pixel past each side: a 100x80 bitmap is
                    // drawn into (-1,-1)-(101,81), 102x82 pixels, while the layer and clsBit stay
                    // 100x80.
                    temp.set(-1, -1, bitmap.getWidth() + 1, bitmap.getHeight() + 1);
                    canvas.translate(x, y);

                    // The offscreen layer isolates the blend so DST_IN acts only on clsBit, not on
                    // what the canvas already holds. DST_IN keeps clsBit's colours and scales its
                    // alpha by the face bitmap's alpha, so clsBit shows only inside the face's
                    // shape.
                    int count = canvas.saveLayer(saveRectF, paint, Canvas.ALL_SAVE_FLAG);
                    canvas.drawBitmap(clsBit, srcRect, dstRect, paint); //绘制clsBit
                    //让后续的绘制按 PorterDuff.Mode：DST_IN：只在源图像和目标图像相交的地方绘制目标。
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    //主要是通过 Xfermode 来设置混合模式，即当你画两个一样的东西的时候的重合部分是什么样。
                    //Xfermode 的核心，就是 PorterDuffXfermode，其中包含了一组 PorterDuff.Mode。这些 Mode 之所以重要，是因为它们本身包含了 Android 中已经做好了的运算。
                    //PorterDuff.Mode.DST_IN   : [Da, Dc x Sa]
                    canvas.drawBitmap(bitmap, dstRect, temp, paint);//绘制脸和身体

                    // The paint carries into later draws, so a left-over DST_IN would make a later
                    // drawRect clip what is already on the canvas instead of painting.
                    paint.setXfermode(null);  //取消混合模式
                    canvas.restoreToCount(count);//恢复透明图层之前的状态
                    // This path uses no canvas.save, so the offset is undone by hand; the return
                    // skips the drawRect below, which would paint the bitmap again over the masked
                    // result.
                    canvas.translate(-x, -y);
                    return;
                } else {
                    // listTos supplies three RGB triples for the left, middle and right of the
                    // horizontal gradient, each multiplied over the bitmap.
                    ComposeShader composeShader = getComposeShader(
                        listGetColor(listTos.get(0)),
                        listGetColor(listTos.get(1)),
                        listGetColor(listTos.get(2)),
                        bitmap
                    );//采用PorterDuff.Mode.MULTIPLY混合模式叠加bitmap shader和LinearGradient shader，从而达到修改颜色的目的
                    paint.setShader(composeShader);
                }
            } else {
                // Three equal colours make the gradient a flat fill, so the multiply tints every
                // pixel alike: a channel of 200 under a tint channel of 128 becomes about
                // 200*128/255 = 100, and a tint of 255 leaves it unchanged.
                int color = listGetColor(listTo);
                //线性渐变，int数组，差不多是3次线性插值
                LinearGradient gradient = new LinearGradient(
                    0,
                    bitmap.getHeight(),
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    new int[]{color, color, color},
                    null,
                    Shader.TileMode.MIRROR
                );
                //合成，混合模式用乘法
                ComposeShader composeShader = new ComposeShader(shader, gradient, PorterDuff.Mode.MULTIPLY);
                paint.setShader(composeShader);
            }
        } else {
            // A null or single-entry listTo draws the bitmap as it is.
            paint.setShader(shader);
        }
        paint.setAntiAlias(true);// 设置抗锯齿
        // The restore undoes the translate and leaves the caller's save stack as it was.
        canvas.save();
        canvas.translate(x, y);
        // The shader works in bitmap coordinates, and the rect starts at the translated origin, so
        // bitmap pixel (0,0) lands at (x, y).
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.restore();
    }

    /**
     * Same colour modes as drawBitmap, but the layer is placed by concatenating matrix onto the
     * canvas, so it can be scaled or rotated as well as moved; the caller's matrix is back in
     * place on both paths.
     */
    public static void drawBitmap2(
        Matrix matrix,
        Bitmap bitmap,
        Paint paint,
        Canvas canvas,
        List<Integer> listTo,
        List<List<Integer>> listTos,
        Bitmap clsBit,
        Boolean clsFlag) {
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);  //设置瓦片模式为CLAMP
        paint.setColorFilter(null);
        if (listTo != null && listTo.size() > 1) {
            if (listTo.get(0).intValue() == listTo.get(1).intValue() && listTo.get(2).intValue() == listTo.get(0).intValue() && listTo.get(1).intValue() == listTo.get(2).intValue() && listTo.get(0) == -1) {
                if (clsFlag && clsBit != null && !clsBit.isRecycled()) {
                    //绘制
                    saveRectF.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    srcRect.set(0, 0, clsBit.getWidth(), clsBit.getHeight());
                    dstRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    temp.set(-1, -1, bitmap.getWidth() + 1, bitmap.getHeight() + 1);
                    matrix.toString();
                    paint.setAntiAlias(true);
                    // The draw filter turns on anti-aliasing and bitmap filtering for later draws
                    // on this canvas, smoothing the mask when the matrix scales or rotates it.
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    // The matrix is concatenated onto the caller's transform, which the save keeps.
                    canvas.save();
                    canvas.concat(matrix);

                    //在透明图层上绘制clsBit
                    int count = canvas.saveLayer(saveRectF, paint, Canvas.ALL_SAVE_FLAG);
                    canvas.drawBitmap(clsBit, srcRect, dstRect, paint);//先绘制clsBit
                    //让后续的绘制按 PorterDuff.Mode：DST_IN  PorterDuff.Mode.DST_IN   : [Da, Dc x Sa]
                    //主要是通过 Xfermode 来设置混合模式，即当你画两个一样的东西的时候的重合部分是什么样。
                    //Xfermode 的核心，就是 PorterDuffXfermode，其中包含了一组 PorterDuff.Mode。这些 Mode 之所以重要，是因为它们本身包含了 Android 中已经做好了的运算。
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(bitmap, dstRect, temp, paint);//绘制脸和身体
                    // Here the layer is restored before the xfermode is cleared; either order
                    // works, as the paint is not used in between.
                    canvas.restoreToCount(count);//恢复透明图层之前的状态
                    paint.setXfermode(null);  //取消混合模式
                    // Back to the matrix the canvas had before the call.
                    canvas.restore();
                    return;
                } else {
                    ComposeShader composeShader = getComposeShader(
                        listGetColor(listTos.get(0)),
                        listGetColor(listTos.get(1)),
                        listGetColor(listTos.get(2)),
                        bitmap
                    );//采用PorterDuff.Mode.MULTIPLY混合模式叠加bitmap shader和LinearGradient shader，从而达到修改颜色的目的
                    paint.setShader(composeShader);
                }
            } else {
                int color = listGetColor(listTo);
                //线性渐变，int数组，差不多是3次线性插值
                LinearGradient gradient = new LinearGradient(
                    0,
                    bitmap.getHeight(),
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    new int[]{color, color, color},
                    null,
                    Shader.TileMode.MIRROR
                );
                //合成，混合模式用乘法
                ComposeShader composeShader = new ComposeShader(shader, gradient, PorterDuff.Mode.MULTIPLY);
                paint.setShader(composeShader);
            }
        } else {
            paint.setShader(shader);
        }
        paint.setAntiAlias(true);// 设置抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();//锁画布(为了保存之前的画布状态)
        // The shader is in bitmap coordinates, so concat maps bitmap pixel (0,0) through matrix;
        // an identity matrix puts the layer at the canvas origin.
        canvas.concat(matrix);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.restore();//用restore方法恢复
    }

    private static Bitmap getAssetsBitmap(Context context, String file) {
        return getAssetsBitmap(context, file, null);
    }

    /**
     * A file on disk is decoded with inBitmap set to reusable. Otherwise, with reset true, paths
     * containing "txt/" or "icon/color/mc" come from assets without reuse, and all other paths go
     * to qzdec.getTrustBitmap. With reset false, the asset is decoded with reuse.
     */
    public static Bitmap getBitmap(Bitmap reusable, String file, Boolean reset) {
        Context context = BaseApplication.instance;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inBitmap = reusable;   // 复用Bitmap的像素地址,内存分配和释放
        // A null reusable leaves inBitmap unset, so a new bitmap is allocated.
        options.inSampleSize = 1;
        Bitmap bitmap = null;
        File diskFile = new File(file);
        if (diskFile.exists()) {
            bitmap = BitmapFactory.decodeFile(file, options);
        } else {
            if (reset) {
                Context context2 = BaseApplication.instance;
                // && binds tighter than ||, so this reads: non-empty and containing "txt/", or
                // non-empty and containing "icon/color/mc".
                if (!TextUtils.isEmpty(file) && file.indexOf("txt/") != -1 || !TextUtils.isEmpty(file) && file.indexOf("icon/color/mc") != -1) {
                    bitmap = getAssetsBitmap(context2, file);
                } else {
                    bitmap = qzdec.getTrustBitmap(context2, file);
                }
            } else {
                bitmap = getAssetsBitmap(context, file, options);
            }
        }
        return bitmap;
    }

    /**
     * Returns a 4x5 colour matrix in the row layout android.graphics.ColorMatrix takes: identity
     * scaling plus offsets that shift each channel by listTo minus listFrom. From (100,50,0) to
     * (120,40,10) gives offsets 20, -10 and 10, so a pixel equal to listFrom becomes listTo, and
     * alpha is untouched.
     */
    public static float[] getColors(List<Integer> listFrom, List<Integer> listTo) {
        float moveRed = listFrom.get(0);
        float moveGreen = listFrom.get(1);
        float moveBlue = listFrom.get(2);
        return new float[]{
            1, 0, 0, 0, listTo.get(0) - moveRed,
            0, 1, 0, 0, listTo.get(1) - moveGreen,
            0, 0, 1, 0, listTo.get(2) - moveBlue,
            0, 0, 0, 1, 0};
    }

    /**
     * Builds the three-colour tint: a horizontal gradient along the bottom edge runs from color1
     * at x=0 through color2 at mid-width to color3 at the right edge, and is multiplied over the
     * bitmap. With null positions the colours are evenly spaced, and MIRROR only matters outside
     * 0..width.
     */
    private static ComposeShader getComposeShader(int color1, int color2, int color3, Bitmap bitmap) {
        Shader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        //线性渐变，int数组
        LinearGradient gradient = new LinearGradient(
            0,
            bitmap.getHeight(),
            bitmap.getWidth(),
            bitmap.getHeight(),
            new int[]{color1, color2, color3},
            null,
            Shader.TileMode.MIRROR
        );
        //合成，混合模式用乘法
        return new ComposeShader(bitmapShader, gradient, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Loads fileName into the nextData slot, reusing that slot's old bitmap as the decode target.
     * When the file exists neither on disk nor in assets, the slot's bitmap is recycled and
     * nextData is dropped, so the layer is drawn from its own bitmap.
     */
    public static void init2Bitmap(FaceDateView faceDateView, String fileName) {
        File file = new File(fileName);
        // Disk is checked first, then assets; a miss in assets prints a stack trace and sends
        // control to the cleanup branch.
        if (file.exists() || isFileExists(fileName)) {
            if (faceDateView.nextData == null) {
                faceDateView.nextData = new FaceDateView();
            }
            faceDateView.nextData.fileName = fileName;
            // reset is true, so the old bitmap is reused only for files on disk; asset and qzdec
            // loads replace it with a new one.
            faceDateView.nextData.bitmap = FaceChangViewUtils.getBitmap(faceDateView.nextData.bitmap, fileName, true);
        } else {
            if (faceDateView.nextData != null) {
                if (faceDateView.nextData.bitmap != null && !faceDateView.nextData.bitmap.isRecycled()) {
                    faceDateView.nextData.bitmap.recycle();
                    faceDateView.nextData.bitmap = null;
                }
                faceDateView.nextData = null;
                // Only a hint that the freed bitmap memory can be reclaimed; the runtime may
                // ignore it.
                System.gc();
            }
        }
    }

    /**
     * True when the asset opens; the stream is closed at once, and if close throws, the result is
     * false even though the asset exists.
     */
    private static boolean isFileExists(String fileName) {
        AssetManager assets = BaseApplication.instance.getAssets();
        try {
            InputStream open = assets.open(fileName);
            open.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds an opaque colour from the first three entries as red, green and blue; fewer than
     * three entries throws IndexOutOfBoundsException.
     */
    private static int listGetColor(List<Integer> l) {
        return android.graphics.Color.rgb(l.get(0), l.get(1), l.get(2));
    }

    /**
     * The stream closes even when decoding fails; any exception, such as a missing asset, is
     * printed and null is returned.
     */
    private static Bitmap getAssetsBitmap(Context context, String file, BitmapFactory.Options options) {
        Bitmap bit = null;
        AssetManager assets = context.getAssets();
        try (InputStream inputStream = assets.open(file)) {
            bit = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bit;
    }

    /**
     * Unlike the reuse overload, a disk decode is tried on any path, and the fallback runs only
     * when it returns null, which also covers a disk file that cannot be decoded.
     */
    public static Bitmap getBitmap(String file) {
        Context context = BaseApplication.instance;
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        if (bitmap == null) {
            if (!TextUtils.isEmpty(file) && file.indexOf("txt/") != -1 || !TextUtils.isEmpty(file) && file.indexOf("icon/color/mc") != -1) {
                bitmap = getAssetsBitmap(context, file);
            } else {
                bitmap = qzdec.getTrustBitmap(context, file);
            }
        }
        return bitmap;
    }
}
