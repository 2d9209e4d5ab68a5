/*
 * Base activity for the app's screens: onCreate builds a face-image directory path, a sound pool
 * and a receiver for close-system-dialogs broadcasts, and onDestroy unregisters that receiver and
 * releases the pool, so subclasses must call super in both. On each onResume it counts stored ad
 * records with more than one click whose first click falls in the last 24 hours and whose invalid
 * flag is still 0. If any exist, it shows an AdDialog, and that dialog's yes button sets the
 * invalid flag through LitePal. findAndBindView and playSound are helpers for subclasses.
 */
package cn.qz.lolita.avatarfactory.base;

import app.permission.PermissionUtils;
import app.util.AppInfo;
import app.util.AppStorage;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import ads.callback.AdHandle;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.bean.AdsDataSupport;

import app.ui.dialog.AdDialog;

import org.litepal.LitePal;

public class BaseActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public int themeColor;
    public String faceDirPath;
    public SoundPool soundPool;
    public AdHandle dialogHelper;
    public AdHandle adHandle;
    public AdHandle rewardListener;
    public ViewGroup adContainer;
    public HomeWatcherReceiver homeWatcher;

    /**
     * Starts toActivity with an explicit intent that carries no extras.
     */
    public static void launch(Context context, Class<?> toActivity){
        context.startActivity(new Intent(context,toActivity));
    }
    public BaseActivity() {
        themeColor = 0;
        this.homeWatcher = null;
    }
    /**
     * The found view is cast to the caller's expected type, so a wrong T fails with
     * ClassCastException at the call site. When haveaListener is true, the activity itself becomes
     * the click listener, which requires the subclass to implement View.OnClickListener; a null
     * Boolean throws on unboxing.
     */
    public <T extends View> T findAndBindView(int id, Boolean haveaListener) {
        T view = (T) findViewById(id);
        if (haveaListener) {
            view.setOnClickListener((View.OnClickListener) this);
        }
        return view;
    }
    /**
     * id must be a sound id returned by soundPool.load. The sound plays once at full left and
     * right volume, with priority 0, no loop and normal rate. Nothing plays before onCreate
     * creates the pool or when haveVoice is false.
     */
    public void playSound(Boolean haveVoice, int id) {
        if (this.soundPool != null && haveVoice) {
            soundPool.play(id, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.faceDirPath = AppStorage.getStorageDir(getApplicationContext()) + "/myFace";
        // Up to 4 sounds can play at once on the music stream.
        this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 2);


        this.homeWatcher = new HomeWatcherReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Each activity instance registers its own receiver here and unregisters it in onDestroy.
        registerReceiver(this.homeWatcher, intentFilter);
    }
    public void onDestroy() {
        super.onDestroy();
        if (null != this.homeWatcher) {
            try {
                // Wrapped because unregisterReceiver throws IllegalArgumentException if the
                // receiver is not registered.
                unregisterReceiver(this.homeWatcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        soundPool.release();
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the home key so it does not reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void onPause() {
        super.onPause();
    }
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes results to PermissionUtils before the framework's default handling.
        PermissionUtils.handleRequestResult(requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        Context appContext = AppInfo.appContext;
        // 86,400,000 ms is 24 hours. For example, with now = 100,000,000 the cutoff is 13,600,000,
        // and a record first clicked at 20,000,000 with 2 clicks and flag 0 is counted.
        long dayAgo = System.currentTimeMillis() - 86400000L;
        // ads clicked more than once within the last 24 hours that are not yet invalidated
        if (LitePal.where("mAdFirstClickedTime > ? AND mAdClickedNum > ? AND mAdInvalidFlag = ?", "" + dayAgo, "1", "0")
                .count(AdsDataSupport.class) > 0) {
            AdDialog adDialog = new AdDialog(this);
            adDialog.setOnClickListener(new AdInvalidateClickListener());
            adDialog.setCanceledOnTouchOutside(false);
            adDialog.show();
        }


        // Read again on every resume so themeColor follows the current resources.
        themeColor = getResources().getColor(R.color.themeColor);
    }



    /**
     * Listener for the AdDialog buttons; only a click on btn_yes writes to the database.
     */
    public class AdInvalidateClickListener implements View.OnClickListener {

        public AdInvalidateClickListener() {
        }

        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_yes) {
                Context appContext = AppInfo.appContext;
                ContentValues values = new ContentValues();
                values.put("mAdInvalidFlag", Integer.valueOf(1));
                // Unlike the query in onResume, this passes 0 as the time bound. It therefore
                // flags every record with a positive first-click time, more than one click and
                // flag 0, not only records from the last 24 hours.
                String[] conditions = {"mAdFirstClickedTime > ? AND mAdClickedNum > ? AND mAdInvalidFlag = ?", "0", "1", "0"};
                LitePal.updateAll(AdsDataSupport.class, values, conditions);
            }
        }
    }

    public class HomeWatcherReceiver  extends BroadcastReceiver {
        public HomeWatcherReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            // Matches only a close-system-dialogs broadcast whose reason extra is "homekey".
            if (TextUtils.equals(intent.getAction(), "android.intent.action.CLOSE_SYSTEM_DIALOGS") && TextUtils.equals("homekey", intent.getStringExtra("reason"))) {
            }
        }
    }


}
