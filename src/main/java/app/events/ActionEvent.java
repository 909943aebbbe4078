/*
 * Marker event with no state; EventDispatcher delivers it to onAction.
 */
package app.events;

public class ActionEvent extends Event {
}
