/*
 * Event for onActionUpdate; the constructor discards its key argument, storing nothing.
 */
package app.events;

public class ActionUpdateEvent extends Event {
    public ActionUpdateEvent(String key) {
        super();
    }
}
