/*
 * Marker event with no state, delivered by EventDispatcher to onExit.
 */
package app.events;

public class ExitEvent extends Event {
}
