/*
 * Sets the launch splash's options before the parent SplashActivity runs. The target is
 * MainActivity, and the app shows its own protocol dialog only when app_name has one specific
 * value and the stored "protocol" is 0. Everything happens before super.onCreate so the parent
 * sees these values.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.qz.lolita.avatarfactory.R;

import com.qz.unionads.SplashActivity;
import com.zenbevio.gu.q;

public class SplashLogo extends SplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String appName = getString(R.string.app_name);
        SharedPreferences preferences = getSharedPreferences("HuaweiAdsSdkSharedPreferences", Context.MODE_PRIVATE);
        boolean isSelfProtocolShow = appName.equals("QQ")
                && preferences.getInt("protocol", 0) == 0;
        targetActivity = MainActivity.class;
        //指定是否需要自己显示隐私协议框 false 不显示自己的隐私协议，true 显示自己的隐私协议
        showSelfProtocol = isSelfProtocolShow;
        q.r(this);
        super.onCreate(savedInstanceState);
    }
}
