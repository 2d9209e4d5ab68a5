/*
 * Dialog click listener that finishes the target activity on any button press.
 */
package app.permission;

import android.content.DialogInterface;

import cn.qz.lolita.avatarfactory.ui.activity.MainActivity;

/**
 * 结束请求权限的 Activity
 */
public final class FinishActivityListener implements DialogInterface.OnClickListener {

    public final PermissionUtils.PermissionTarget target;

    public FinishActivityListener(PermissionUtils.PermissionTarget target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A non-null target must be a MainActivity, or the cast throws ClassCastException.
        if (target != null) {
            ((MainActivity) target).finish();
        }
    }

}
