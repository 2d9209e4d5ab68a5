package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.qz.lolita.avatarfactory.app.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's storage folder and the file, bitmap and screen helpers around it. Saved avatars go to
 * "myFace", saved scenes to "myFace2", crash logs to "crash", all under getStorageDir.
 */
public class AppStorage {
    public static int sdkVersion = Build.VERSION.SDK_INT;
    public static int cacheMode = 0;

    /** The app's own folder on external storage (no permission needed), or internal storage. */
    public static String getStorageDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable; internal storage
        // is the fallback.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Formats a duration as "mm:ss", e.g. 600000 gives "10:00". */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped at 60, e.g. 3,600,000 gives "60:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Writes the bitmap as JPEG, creating the folder; returns whether it was written. */
    public static Boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // The parent folder is created so a first save into a new folder works.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. A write failure returns false instead of throwing.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void shareImage(String path, Activity activity) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider". The file must lie under a path that provider exposes, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The grant lets the receiving app read the content URI without its own storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Whether an activity of this class is alive in the app. */
    public static boolean isActivityAlive(Context context, Class<?> activityClass) {
        for (Activity activity : BaseApplication.instance.activities) {
            // A finishing activity counts as gone, even though it is still in the list.
            if (activity.getClass() == activityClass && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // true turns on filtering for a smoother result when scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void loadImage(String path, ImageView imageView) {
        imageView.setImageBitmap(BitmapLoader.loadIcon(imageView.getContext(), path));
    }
}
