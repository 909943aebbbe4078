/*
 * Event for onBrand; it discards its argument, and posting it unregisters NoOpEventListeners.
 */
package app.events;

public final class BrandEvent extends Event {
    public BrandEvent(String brands) {
        super();
    }
}
