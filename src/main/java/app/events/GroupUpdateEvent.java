/*
 * Event for onGroupUpdate; the constructor discards its brands argument, storing nothing.
 */
package app.events;

public final class GroupUpdateEvent extends Event {
    public GroupUpdateEvent(String brands) {
        super();
    }
}
