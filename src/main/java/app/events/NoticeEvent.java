/*
 * Marker event with no state, delivered by EventDispatcher to onNotice.
 */
package app.events;

public class NoticeEvent extends Event {
}
