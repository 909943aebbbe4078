/*
 * Marker event with no state, delivered by EventDispatcher to onMessage.
 */
package app.events;

public class MessageEvent extends Event {
}
