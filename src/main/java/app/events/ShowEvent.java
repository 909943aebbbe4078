/*
 * Marker event with no state, delivered by EventDispatcher to onShow.
 */
package app.events;

public class ShowEvent extends Event {
}
