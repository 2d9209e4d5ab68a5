package com.zenbevio.gu;

import android.app.Activity;

/**
 * Stand-in for an obfuscated SDK call made by the splash screen; its purpose is unknown and it does
 * nothing here.
 */
public class q {
    public static void r(Activity activity) {
    }
}
