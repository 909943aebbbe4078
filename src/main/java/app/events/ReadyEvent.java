/*
 * Event for onReady; the constructor discards its string argument, storing nothing.
 */
package app.events;

public class ReadyEvent extends Event {
    public ReadyEvent(String consentCopyright) {
        super();
    }
}
