package app.events;

/**
 * Base of the consent events that EventDispatcher hands to EventListener callbacks.
 */
public abstract class Event {
}
