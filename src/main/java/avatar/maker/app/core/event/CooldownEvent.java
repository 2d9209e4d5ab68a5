package avatar.maker.app.core.event;

/**
 * Posted when a screen starts the lottery cooldown; source is the poster's class name.
 */
public class CooldownEvent {
    public final String source;

    public CooldownEvent(String source) {
        this.source = source;
    }
}
