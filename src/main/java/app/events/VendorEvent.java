/*
 * Event for onVendor; the constructor discards its action argument, storing nothing.
 */
package app.events;

public class VendorEvent extends Event {
    public VendorEvent(String action) {
        super();
    }
}
