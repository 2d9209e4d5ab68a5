package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.qz.lolita.avatarfactory.ui.view.faceview.FaceChangViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Decodes the app's images, from a file or from the assets, and lists and copies image files.
 */
public class BitmapLoader {
    public static HashMap<String, Boolean> flags = new HashMap<String, Boolean>();

    public static void putFlag(String key, boolean value) {
        flags.put(key, value);
    }

    /** A file path or an asset path; the canvas' decode order applies. */
    public static Bitmap loadIcon(Context context, String path) {
        return FaceChangViewUtils.getBitmap(path);
    }

    /** Decodes a file at about the given width, keeping its aspect ratio. */
    public static Bitmap loadBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Halves while the result stays at least width wide, so the decode never drops below the
        // target. E.g. 4000 px wide for 1000 gives sample size 4 and decodes at exactly 1000.
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() == width) {
            return bitmap;
        }
        // E.g. 3000x2000 for 1000 decodes at 1500x1000 with sample size 2, then scales to
        // 1000x666. Math.max keeps very wide images at least 1 px high.
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
    }

    /** Absolute paths of the jpg and png files in the folder, by name; empty when there are none. */
    public static String[] listImageFiles(String directory) {
        ArrayList<String> paths = new ArrayList<String>();
        File[] files = new File(directory).listFiles();
        // listFiles returns null for a missing folder, which gives an empty array.
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png"))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        String[] result = paths.toArray(new String[0]);
        // The sort is by full path text, so "IMG_10" comes before "IMG_2".
        Arrays.sort(result);
        return result;
    }

    public static void copyFile(File dest, File src) {
        dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            // The file is copied in 8 KB chunks, so large files are never held whole in memory.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Failures are only printed, so the caller cannot tell whether dest is complete.
            e.printStackTrace();
        }
    }
}
