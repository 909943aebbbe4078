/*
 * Holds a read-only map from each notification name to a boolean flag.
 */
package app.adoption

class NotificationsState(val notificationsState: Map<String, Boolean>)
