package app.avatar.listener;

import android.content.DialogInterface;
import android.widget.Toast;

import app.util.PrefsHelper;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MainActivity;

/**
 * The home screen's setting list: its one item turns the server check on (the CheckServer flag).
 */
public class MenuItemListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the first item acts. The flag is only ever set to true here, never back to false.
        if (which == 0) {
            PrefsHelper.putBoolean2(activity, "CheckServer", true);
            Toast.makeText(activity, R.string.check_server_on, Toast.LENGTH_SHORT).show();
        }
    }
}
