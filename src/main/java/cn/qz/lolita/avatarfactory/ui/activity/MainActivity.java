/*
 * Runs the app's main menu screen. onCreate binds six buttons to onClick, loads the click sound,
 * reads the click-sound preference, starts StartupTask on a new thread and posts message 100 with
 * a one-second delay. When that message arrives, the handler shows the protocol dialog only if the
 * window has focus and the stored "protocol" value is 0. Each click plays the sound first and then
 * dispatches on the view id to open a screen, a dialog or a store page. EventBus registration in
 * onCreate is paired with unregistration in onDestroy, which also destroys any ads held in
 * AdManager's static fields.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import ads.mediation.core.AdManager;
import app.avatar.listener.MenuItemListener;
import app.avatar.listener.PermissionCallback;
import app.avatar.listener.StartupTask;
import avatar.maker.app.core.event.ClickSoundToggleEvent;
import app.permission.PermissionUtils;
import app.ui.dialog.RateDialog;
import app.ui.dialog.SoundDialog;
import app.ui.dialog.protocol.ProtocolDialog;
import app.util.AppInfo;
import app.util.BitmapLoader;
import app.util.PrefsHelper;
import app.util.AppStorage;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.base.BaseActivity;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements PermissionUtils.PermissionTarget, View.OnClickListener {
    /**
     * Set in onCreate to the preferences opened with a null name; nothing in this class reads it
     * afterwards.
     */
    public SharedPreferences preferences;
    /**
     * Decides whether playSound makes a sound. It is false until onCreate loads the "clickIsSong"
     * preference (default true), and ClickSoundToggleEvent can change it later.
     */
    public Boolean clickIsSong = false;
    public int soundId;
    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity.
     * Only what == 100 is acted on. If the window lacks focus when the message arrives, the
     * message is simply dropped and nothing retries it. Returning false still lets the handler's
     * own handleMessage run.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if(MainActivity.this.hasWindowFocus()) {
                if(msg.what == 100) {
                    showProtocolDialog();
                }
            }
            return false;
        }
    });
    /**
     * The stored "protocol" value that triggers the dialog. It matches the getInt default, so a
     * missing key counts the same as a stored 0.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Base flag key: onCreate resets both "face" and "face" + "2", which gives "face2".
     */
    public static final String FACE_KEY = "face";

    /**
     * Shows the protocol dialog only when the stored int is 0. Agreeing requests five permissions
     * under request code 1, and cancelling finishes this activity. Nothing here writes the
     * "protocol" value, so every call shows the dialog again until some other code stores a
     * non-zero value.
     */
    public final void showProtocolDialog() {
        SharedPreferences preferences = getSharedPreferences("HuaweiAdsSdkSharedPreferences", Context.MODE_PRIVATE);
        int protocol = preferences.getInt("protocol", 0);
        Log.i("TAG", "Key:protocol, Preference value is: " + protocol);
        if(protocol == DEFAULT_VALUE) {
            Log.i("TAG", "Show protocol dialog.");
            ProtocolDialog.Listener listener = new ProtocolDialog.Listener() {
               @Override
                public void onAgree() {
                    MainActivity context = MainActivity.this;
                   // Request code 1 and the PermissionCallback handle the outcome of this request,
                   // not this listener.
                   PermissionUtils.requestPermissions(context, 1,
                           new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                                   Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                                   Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionCallback(context));
               }

                @Override
                public void cancel() {
                    MainActivity.this.finish();
                }
            };
            ProtocolDialog protocolDialog = new ProtocolDialog(this);
            protocolDialog.listener = listener;
            // Touching outside will not dismiss the dialog, so the user has to agree or cancel.
            protocolDialog.setCanceledOnTouchOutside(false);
            protocolDialog.show();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Runs for every click, including ids that match no case below.
        playSound(clickIsSong, soundId);
        switch (view.getId()) {
            case R.id.create: {
                // Each row is a {name, value} pair, so MengActivity1 receives the extra "key" =
                // "create".
                String[][] extras = {{"key", "create"}};
                Intent intent = new Intent(this, MengActivity1.class);
                for (String[] extra : extras) {
                    intent.putExtra(extra[0], extra[1]);
                }
                startActivity(intent);
                break;
            }
            case R.id.transform:
                BaseActivity.launch(this, PhotoActivity.class);
                break;
            case R.id.load:
                // The dialog's close button calls MainActivity.finish(), so it closes this whole
                // screen and not only the dialog.
                SoundDialog soundDialog = new SoundDialog(this);
                soundDialog.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSound(clickIsSong, soundId);
                        int id = v.getId();
                        if (id == R.id.close) {
                            finish();
                        }
                    }
                };
                soundDialog.show();
                break;
            case R.id.fb:
                // One exact app_name value opens a single app-details page; every other value
                // opens a publisher search. If no app can handle the market: URI, startActivity
                // throws and the catch shows a toast instead of crashing.
                if (getString(R.string.app_name).equals("HuaWei")) {
                    try {
                        Uri uri = Uri.parse("market://details?id=com.example.monster");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(this, "No Play Store.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Uri uri = Uri.parse("market://search?q=pub:Example Studio");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(this, "No Play Store.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                String brand = Build.BRAND.toUpperCase();
                if (!brand.equals("HUAWEI")) {
                    brand.equals("HONOR");
                }
                break;
            case R.id.setting:
                // A one-item list, replaced by the server-check text when the country code
                // upper-cases to "CN" (so "cn" matches too). MenuItemListener handles the tap.
                String[] items = { getString(R.string.text_check)};
                String code = AppInfo.getCountry();
                if(code.toUpperCase().equals("CN")) {
                    items = new String[] {getString(R.string.text_check_server)};
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(null).setItems(items, new MenuItemListener(this));
                builder.create().show();
                break;
            case R.id.rate:
                // Here only the close button acts: it opens the store details page built from this
                // app's own package name, and falls back to a toast if no store app handles it.
                RateDialog rateDialog = new RateDialog(this);
                rateDialog.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSound(clickIsSong, soundId);
                        int id = v.getId();
                        if (id == R.id.close) {
                            Context context = MainActivity.this;
                            try {
                                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(context, "No Play Store.", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }
                };
                rateDialog.show();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findAndBindView and findViewById, or they would find no
        // views.
        setContentView(R.layout.activity_main);
        // This must stay paired with unregister in onDestroy; otherwise EventBus keeps a reference
        // to a destroyed activity.
        EventBus.getDefault().register(this);
        findAndBindView(R.id.create, true);
        findAndBindView(R.id.transform, true);
        findAndBindView(R.id.load, true);
        findAndBindView(R.id.rate, true);
        findAndBindView(R.id.fb, true);
        findAndBindView(R.id.setting, true);
        // The splash image stays visible only when app_name is "VIVO"; in that case a non-"CN"
        // country swaps in splash2, and "CN" keeps the layout's image.
        ImageView splash = findViewById(R.id.splash_image);
        boolean isVivo = "VIVO".equals(getString(R.string.app_name));
        if(!isVivo) {
            splash.setVisibility(View.GONE);
        } else {
            String code = AppInfo.getCountry();
            if(!"CN".equals(code.toUpperCase())) {
                splash.setImageResource(R.mipmap.splash2);
            }
        }
        SharedPreferences utilPreferences = getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
        // Copies only a true flag into PrefsHelper; a false or missing flag leaves the PrefsHelper
        // value untouched.
        if(utilPreferences.getBoolean("CheckServer", false)) {
            PrefsHelper.putBoolean2(this, "CheckServer", true);
        }
        // soundPool and playSound come from BaseActivity. Until this load has run, soundId is
        // 0.
        soundId = soundPool.load(this, R.raw.di, 1);
        // Called only for its side effect; the returned path is ignored here.
        AppStorage.getStorageDir(getApplicationContext());
        // Both face flags start as false each time this screen is created.
        BitmapLoader.putFlag(FACE_KEY, false);
        BitmapLoader.putFlag(FACE_KEY + "2", false);
        // A null name means these preferences are stored in a file named "null".
        preferences = getSharedPreferences((String) null, MODE_PRIVATE);
        SharedPreferences sp = getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
        clickIsSong = sp.getBoolean("clickIsSong", true);
        preferences = getSharedPreferences((String) null, MODE_PRIVATE);
        // StartupTask runs on a plain background thread and keeps a reference to this activity.
        Thread task = new Thread(new StartupTask(this));
        task.start();

        //发送延时消息，到时窗口有焦点则检查并弹出隐私协议弹框
        Message message = Message.obtain();
        message.what = 100;
        // The one-second delay gives the window time to gain focus before the handler checks
        // hasWindowFocus.
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregister before super.onDestroy so no event reaches this activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        // The ad objects live in static AdManager fields, so any screen that set them has them
        // destroyed here; null checks skip ads that were never created.
        UnifiedBannerView bannerView = AdManager.bannerView;
        if (bannerView != null) {
            bannerView.destroy();
        }
        UnifiedInterstitialAD interstitialAD = AdManager.interstitialAD;
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so clickIsSong is only ever written there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClickSoundToggleEvent clickSoundToggleEvent) {
        clickIsSong = clickSoundToggleEvent.enabled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_protocol) {
            // Re-runs the stored-value check, so this menu item shows nothing once "protocol" is
            // non-zero.
            showProtocolDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
