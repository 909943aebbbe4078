/*
 * Marker event with no state, delivered by EventDispatcher to onJob.
 */
package app.events;

public class JobEvent extends Event {
}
