/*
 * Marker event with no state, delivered by EventDispatcher to onTerm.
 */
package app.events;

public class TermEvent extends Event {
}
