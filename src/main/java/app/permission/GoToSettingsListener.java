/*
 * Dialog click listener that opens this app's details page in system settings, using the package
 * name from the stored context.
 */
package app.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.Nullable;

import cn.qz.lolita.avatarfactory.ui.activity.MainActivity;

import java.util.Objects;

/**
 * 跳转到应用详情设置界面的 Listener
 */
public final class GoToSettingsListener implements DialogInterface.OnClickListener {

    public final Context context;
    @Nullable
    public final PermissionUtils.PermissionTarget target;

    public GoToSettingsListener(Context context, @Nullable PermissionUtils.PermissionTarget target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme plus the app's package name selects which app's settings screen
        // opens.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
        if (target != null) {
            // Only checks the cast: a target that is not a MainActivity throws ClassCastException;
            // the null case was excluded above.
            Objects.requireNonNull((MainActivity) target);
        }
    }

}
