/*
 * Empty marker type with no fields; an instance conveys only its class.
 */
package avatar.maker.app.core.event;

public class LoadFailedEvent {
}
