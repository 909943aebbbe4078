/*
 * Sealed states for alerts: idle, a loaded alert, notifications, or an error.
 */
package app.state

import eu.fenrifen.mbd.backend.models.ModelAlert

sealed class AlertState {
    object Idle : AlertState()
    class AlertLoaded(model: ModelAlert): AlertState()
    class NotificationsState(val modelNotifications: app.adoption.NotificationsState) : AlertState()
    class ErrorState(error: Error?) : AlertState()
}
