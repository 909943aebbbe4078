/*
 * Event for onQuery; the constructor discards its query argument, storing nothing.
 */
package app.events;

public class QueryEvent extends Event {
    public QueryEvent(String query) {
        super();
    }
}
