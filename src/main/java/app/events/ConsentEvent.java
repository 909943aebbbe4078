/*
 * Marker event with no state, delivered by EventDispatcher to onConsent.
 */
package app.events;

public class ConsentEvent extends Event {
}
