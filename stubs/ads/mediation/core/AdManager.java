package ads.mediation.core;

import android.app.Activity;
import android.view.ViewGroup;

import ads.callback.AdClosedListener;
import ads.callback.AdHandle;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Stand-in for the ad manager of the ad SDKs, which are not rebuilt here. It shows no ads: a banner
 * shows nothing, an interstitial closes at once, and a reward ad is always ready and grants its
 * reward when shown, so the app's own reward code runs.
 */
public class AdManager {
    public static UnifiedBannerView bannerView;
    public static UnifiedInterstitialAD interstitialAD;
    /** Whether a reward ad is loaded; a real SDK loads one over the network. */
    public static boolean rewardReady = true;

    public static void init(Activity activity, boolean debug) {
    }

    public static void showBanner(Activity activity, ViewGroup container) {
    }

    public static void showInterstitial(Activity activity, AdClosedListener listener) {
        listener.onAdClosed();
    }

    public static void loadRewardAd(Activity activity, AdHandle handle) {
    }

    public static boolean isAdReady() {
        return rewardReady;
    }

    public static void showRewardAd(Activity activity, AdHandle handle) {
        handle.onAdShow();
        handle.onRewarded("reward");
        handle.onAdClose();
    }
}
