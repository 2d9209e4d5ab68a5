/*
 * Immutable message holding one Boolean music flag, which may be null.
 */
package avatar.maker.app.core.event;

public class MusicToggleEvent {
    public final Boolean enabled;

    public MusicToggleEvent(Boolean enabled) {
        this.enabled = enabled;
    }
}
