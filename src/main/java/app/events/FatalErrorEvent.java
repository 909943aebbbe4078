/*
 * Stateless event for onFatalError; unlike ErrorEvent, it leaves NoOpEventListeners registered.
 */
package app.events;

public class FatalErrorEvent extends Event {
}
