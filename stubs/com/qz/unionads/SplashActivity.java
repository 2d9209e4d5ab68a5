package com.qz.unionads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the ad SDK's splash screen. Subclasses set the fields before calling onCreate; it
 * shows no ad and no protocol of its own, opens targetActivity and finishes.
 */
public class SplashActivity extends Activity {
    public Class<?> targetActivity;
    public boolean showSelfProtocol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, targetActivity));
        finish();
    }
}
