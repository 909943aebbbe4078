/*
 * Marker event with no state, delivered by EventDispatcher to onInit.
 */
package app.events;

public class InitEvent extends Event {
}
