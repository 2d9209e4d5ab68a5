package avatar.maker.app.core.event;

/**
 * Carries a coin count. source is the poster's class name, or "meng1"/"meng2" to ask that editor
 * to count the coins up.
 */
public class PlaySoundEvent {
    public final String source;
    /**
     * Number of coins; LotteryActivity posts the amount just won.
     */
    public final int count;

    public PlaySoundEvent(String source, int count) {
        this.source = source;
        this.count = count;
    }
}
