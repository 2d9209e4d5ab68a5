/*
 * Immutable message holding one Boolean click-sound flag, which may be null.
 */
package avatar.maker.app.core.event;

public class ClickSoundToggleEvent {
    public final Boolean enabled;

    public ClickSoundToggleEvent(Boolean enabled) {
        this.enabled = enabled;
    }
}
