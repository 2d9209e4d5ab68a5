/*
 * Reads and writes booleans, longs and ints in the shared preferences file "ANDROID_UTIL_CODE".
 * Every writer uses commit, so it blocks until the value is on disk and returns whether that
 * worked. The key "coin" is special: its int is kept as a string made by qzdec.getEncCoinNum and
 * read back through qzdec.getCoinNum, so it has to be written and read only through putInt2 and
 * getInt2.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import co.qz.uuu.qzdec;

public class PrefsHelper {
    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        SharedPreferences pref = context.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
        boolean data = pref.getBoolean(key, defValue);
        return data;
    }

    public static boolean putBoolean2(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit().putBoolean(key, value);
        return editor.commit();
    }

    public static long getLong2(Context context, String key, long defValue) {
        SharedPreferences pref = context.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
        long data = pref.getLong(key, defValue);
        return data;
    }

    public static boolean putLong2(Context context, String key, long value) {
        SharedPreferences pref = context.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit().putLong(key, value);
        return editor.commit();
    }

    public static int getInt2(Context context, String key, int defValue) {
        // A missing or empty "coin" value reads as 0 and ignores defValue.
        if (key.equals("coin")) {
            SharedPreferences pref = context.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
            String data = pref.getString(key, null);

            if (TextUtils.isEmpty(data)) {
                return 0;
            } else {
                // Integer.parseInt throws NumberFormatException unless qzdec.getCoinNum returns a
                // plain integer string.
                return Integer.parseInt(qzdec.getCoinNum(context, data));
            }
        } else {
            SharedPreferences pref = context.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
            // getInt throws ClassCastException if the key holds a value of another type, such as
            // the string stored for "coin".
            int data = pref.getInt(key, defValue);
            return data;
        }
    }

    /**
     * Here defValue is the value that gets stored, not a fallback.
     */
    public static boolean putInt2(Context context, String key, int defValue) {
        if (key.equals("coin")) {
            String temp="";
            // The int becomes decimal text, for example 25 becomes "25", before
            // qzdec.getEncCoinNum receives it.
            temp = ""+defValue;
            String value;
            value = qzdec.getEncCoinNum(context,temp);
            SharedPreferences pref = context.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit().putString(key, value);
            return editor.commit();
        }else {
            SharedPreferences pref = context.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit().putInt(key, defValue);
            return editor.commit();
        }
    }

}
