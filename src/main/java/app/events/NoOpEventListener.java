/*
 * Ignores all events; EventDispatcher unregisters it after an ErrorEvent or BrandEvent.
 */
package app.events;

public class NoOpEventListener extends EmptyEventListener {
}
