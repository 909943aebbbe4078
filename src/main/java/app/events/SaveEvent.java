/*
 * Marker event with no state, delivered by EventDispatcher to onSave.
 */
package app.events;

public class SaveEvent extends Event {
}
