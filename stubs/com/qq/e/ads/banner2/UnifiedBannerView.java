package com.qq.e.ads.banner2;

/**
 * Stand-in for the ad SDK's banner view; no banner is ever shown.
 */
public class UnifiedBannerView {
    public void destroy() {
    }
}
