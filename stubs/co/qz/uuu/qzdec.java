package co.qz.uuu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Stand-in for the app's codec of hidden assets and of the stored coin value. It decodes nothing:
 * text and coin values pass through unchanged, and bitmaps are read as ordinary assets.
 */
public class qzdec {
    public static String qzOP(Context context, String text) {
        return text;
    }

    /** Returns null when the asset is missing. */
    public static Bitmap getTrustBitmap(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCoinNum(Context context, String value) {
        return value;
    }

    public static String getEncCoinNum(Context context, String value) {
        return value;
    }
}
