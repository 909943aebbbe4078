/*
 * Marker event with no state, delivered by EventDispatcher to onKey.
 */
package app.events;

public class KeyEvent2 extends Event {
}
