package com.qq.e.ads.interstitial2;

/**
 * Stand-in for the ad SDK's interstitial ad; no interstitial is ever shown.
 */
public class UnifiedInterstitialAD {
    public void destroy() {
    }
}
