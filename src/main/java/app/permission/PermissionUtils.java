/*
 * Checks and requests Android runtime permissions through static state. requestPermissions stores
 * the callback and request code, reports success at once if every permission is held, and
 * otherwise asks the system only for the missing ones. The activity's permission-result callback
 * must then forward to handleRequestResult, which matches the stored code and calls onGranted or
 * onDenied. Because the callback and code are static, a second request made before the first
 * answer replaces both.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "JavadocReference"})
public class PermissionUtils {

    public interface PermissionCallback {
        /**
         * 申请成功
         */
        void onGranted();
        /**
         * 申请失败
         */
        void onDenied();
    }

    /**
     * 检查是否具有指定权限
     * <p>
     * Android 6.0 版本才引入动态权限申请这套 API
     * 所以在 6.0 以下直接判定该权限已通过
     *
     * @param context     用于获取权限状态的 Context
     * @param permissions 一系列权限
     * @return 如果全部权限都获得则返回 true
     * @see Context#checkSelfPermission(String)
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        // Stays true for an empty permission list and on versions below 23, where there is no
        // runtime check.
        boolean result = true;

        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                // Since Android 10 the app writes only its own folder, which needs no permission
                // (and Android 13 grants this one no more).
                if (Build.VERSION.SDK_INT >= 29 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    continue;
                }

                // 有些权限并不是我们在 AndroidManifest.xml 文件中注册的就可以立马拥有的
                // 它们需要注册后需要系统用户手动点击允许才可以执行相应的权限操作

                int code = ContextCompat.checkSelfPermission(context, permission);

                // Stops at the first denied permission; the rest are not checked.
                if (code == PackageManager.PERMISSION_DENIED) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }
    public static PermissionCallback callback;
    // For a fragment this is its host activity, which can be null when the fragment is not
    // attached; any other object must be an Activity or the cast throws.
    public static Context getActivity(Object o) {
        Context context;
        if (o instanceof android.app.Fragment) {
            context = ((android.app.Fragment) o).getActivity();
        } else if (o instanceof androidx.fragment.app.Fragment) {
            context = ((androidx.fragment.app.Fragment) o).getActivity();
        } else {
            context = (Activity) o;
        }
        return context;
    }

    // -1 until a request is sent to the system; results with another code are ignored.
    public static int requestCode = -1;

    public static void handleRequestResult(int requestCode, @NonNull int[] grantResults) {
        // 是否有通过权限申请
        if (requestCode == PermissionUtils.requestCode) {
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean result = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
            if (result) {
                if (null != callback) callback.onGranted();
            } else {
                if (null != callback) callback.onDenied();
            }
        }
    }

    /**
     * 请求申请危险权限
     *
     * @param activity    发起申请的 Activity
     * @param code        requestCode
     * @param permissions 若干待申请权限 请使用 {@link Manifest.permission} 提供的权限。
     */
    public static void requestPermissions(Activity activity, int code, final String[] permissions, PermissionCallback callbackk) {
        if (activity == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }
        PermissionUtils.callback = callbackk;
        if (hasPermissions(getActivity(activity), permissions)) {
            if (null != callback) callback.onGranted();
        } else {
            Context ctx = getActivity(activity);
            List<String> deniedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                // Checks one permission at a time to keep only the missing ones; e.g. on API 30,
                // asking for CAMERA and WRITE_EXTERNAL_STORAGE without CAMERA sends only CAMERA.
                if (!hasPermissions(ctx, permission)) {
                    deniedPermissions.add(permission);
                }
            }
            if (deniedPermissions.size() > 0) {
                PermissionUtils.requestCode = code;
                // Reached only on API 23 and later, where Activity.requestPermissions exists,
                // since hasPermissions returns true on earlier versions.
                activity.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), code);
            }
        }
    }

    /**
     * 申请权限的页面
     */
    public interface PermissionTarget {
    }
}
