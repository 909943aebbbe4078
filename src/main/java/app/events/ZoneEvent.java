/*
 * Event for onZone; the constructor discards its action argument, storing nothing.
 */
package app.events;

public class ZoneEvent extends Event {
    public ZoneEvent(String action) {
        super();
    }
}
