package app.avatar.listener;

import androidx.appcompat.app.AlertDialog;

import app.permission.FinishActivityListener;
import app.permission.GoToSettingsListener;
import app.permission.PermissionUtils;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MainActivity;

/**
 * The result of the permission request made after the protocol is agreed. Granted goes on; denied
 * offers the app's settings screen or closes the home screen.
 */
public class PermissionCallback implements PermissionUtils.PermissionCallback {
    public final MainActivity activity;

    public PermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing to do; the home screen simply continues.
     */
    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
        // Not cancelable, so back or an outside tap cannot dismiss it. The user must choose
        // settings or exit.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_denied)
                .setPositiveButton(R.string.go_to_settings, new GoToSettingsListener(activity, activity))
                .setNegativeButton(R.string.exit, new FinishActivityListener(activity))
                .setCancelable(false)
                .show();
    }
}
