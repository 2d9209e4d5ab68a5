package ads.callback;

/**
 * Stand-in for the ad SDK's callback when an interstitial ad closes.
 */
public interface AdClosedListener {
    void onAdClosed();
}
