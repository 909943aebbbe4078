/*
 * Marker event with no state, delivered by EventDispatcher to onOption.
 */
package app.events;

public class OptionEvent extends Event {
}
