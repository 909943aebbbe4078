/*
 * Marker event with no state, delivered by EventDispatcher to onPurpose.
 */
package app.events;

public class PurposeEvent extends Event {
}
