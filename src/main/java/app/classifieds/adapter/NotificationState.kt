/*
 * Notification loading state: idle, loaded with a NotificationsState, or failed.
 */
package app.classifieds.adapter

import app.adoption.NotificationsState

sealed class NotificationState {
    object Idle : NotificationState()
    class Loaded(val modelNotifications: NotificationsState) : NotificationState()
    class Failure(error: Error) : NotificationState()
}
