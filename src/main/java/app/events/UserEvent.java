/*
 * Marker event with no state, delivered by EventDispatcher to onUser.
 */
package app.events;

public class UserEvent extends Event {
}
