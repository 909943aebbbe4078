/*
 * Marker event with no state, delivered by EventDispatcher to onDevice.
 */
package app.events;

public class DeviceEvent extends Event {
}
