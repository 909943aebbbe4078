/*
 * Marker event with no state, delivered by EventDispatcher to onGroup.
 */
package app.events;

public class GroupEvent extends Event {
}
