/*
 * Holds the application context, taken from BaseApplication.instance when the class is first used,
 * and reads the locale country and screen width from its resources. That instance must be set
 * before any AppInfo member is touched, or class initialization fails.
 */
package app.util;

import android.content.Context;

import cn.qz.lolita.avatarfactory.app.BaseApplication;

import java.util.Locale;

public class AppInfo {

    public static Context appContext;

    static {
        appContext = BaseApplication.instance;
        appContext.getPackageManager();
        appContext.getPackageName();
    }

    public static String getCountry() {
        Locale locale = appContext.getResources().getConfiguration().locale;
        // Returns the country code of the configured locale, for example "CN", and it can be empty
        // when the locale has no region.
        return locale.getCountry();
    }

    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }
}
