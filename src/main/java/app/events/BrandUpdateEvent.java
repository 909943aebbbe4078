/*
 * Marker event with no state, delivered by EventDispatcher to onBrandUpdate.
 */
package app.events;

public class BrandUpdateEvent extends Event {
}
