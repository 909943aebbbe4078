/*
 * Stateless event for onError; posting it unregisters every NoOpEventListener.
 */
package app.events;

public class ErrorEvent extends Event {
}
