/*
 * Sets up app-wide services at startup. init stores the context, app ID and image loader in static
 * fields, adjusts Glide's memory setting and builds a factory around an OkHttp client, while
 * initCrashReport configures crash reporting from string resources. trimMemory and
 * clearImageMemory use the loader and context that init stored, so init must run first, or
 * requireNonNull throws NullPointerException.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import cn.qz.lolita.avatarfactory.R;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AppSetup {
    public static Context appContext;

    /**
     * Passes the system trim level straight on, using the context that init stored.
     */
    public static void trimMemory(int level) {
        Objects.requireNonNull((b.g.a.b_2) b.g.b.a.a_2.c);
        b.b.a.e.f(b.g.b.a.a_2.a).d(level);
    }

    public static void clearImageMemory() {
        Objects.requireNonNull((b.g.a.b_2) b.g.b.a.a_2.c);
        b.b.a.e.f(b.g.b.a.a_2.a).c();
    }

    public static void initCrashReport(Context context) {
        String appId = context.getString(R.string.bugly_app_id);
        String channel = context.getString(R.string.channel);
        CrashReport.setIsDevelopmentDevice(context, false);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channel);
        // Stays null if the package lookup fails. The error is logged, and the strategy still
        // receives the null version.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch(Exception ex){
            Log.e("VersionInfo", "Exception", ex);
        }

        strategy.setAppVersion(versionName);
        strategy.setAppPackageName(context.getPackageName());
        strategy.setAppReportDelay(20000);
        // The application context is passed, so the reporter holds no Activity.
        CrashReport.initCrashReport(context.getApplicationContext(), appId, false, strategy);
    }

    public static void init(Context context, int appID, b.g.b.b.a_2 imageLoader) {
        appContext = context;
        b.g.b.a.a_2.a = context;
        b.g.b.a.a_2.b = appID;

        // 获取屏幕尺寸
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int _width  = wm.getDefaultDisplay().getWidth();//获取屏幕分辨率宽度
        int _height = wm.getDefaultDisplay().getHeight();

        b.g.b.a.a_2.c = imageLoader;

        // Glide: set the memory category to NORMAL
        b.b.a.e glide = b.b.a.e.d(context);
        b.b.a.g category = b.b.a.g.NORMAL;
        b.b.a.u.h.a();
        b.b.a.o.i.n.i memoryCache = glide.d_3;
        float multiplier = category.getMultiplier();
        b.b.a.u.e lruCache = (b.b.a.u.e) memoryCache;
        // A negative multiplier is rejected before anything changes. Otherwise the rounded product
        // of c and the multiplier is stored in b_4 and passed to d, and the same multiplier goes
        // to glide.c. With a multiplier of 1, that product equals c.
        if (multiplier < 0.0F) {
            throw new IllegalArgumentException("Multiplier must be >= 0");
        }
        lruCache.d(lruCache.b_4 = Math.round(lruCache.c * multiplier));
        glide.c.a(category.getMultiplier());

        // In OkHttp a timeout of 0 means no limit, so reads and writes may wait indefinitely,
        // while a connection attempt fails after 30 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.SECONDS) //disable default timeout of 10seconds
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .build();

        b.g.a.c.b_2 factory = new b.g.a.c.b_2(context, okHttpClient);
        // Kept in a static field of b.e.a.a.a_2 so it can be reached without passing a reference
        // around.
        b.e.a.a.a_2.b = new b.e.a.a.a_2(factory);

        Handler h = new Handler(Looper.getMainLooper());
    }
}
