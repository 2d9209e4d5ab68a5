package ads.callback;

/**
 * Stand-in for the ad SDK's reward ad callbacks.
 */
public interface AdHandle {
    void onAdClose();

    void onAdError(int code);

    void onRewarded(Object reward);

    void onAdFailed();

    void onAdShow();

    default void reload() {
    }

    default void resume() {
    }
}
