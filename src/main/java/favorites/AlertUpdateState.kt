/*
 * Sealed outcomes of an alert update: idle, a notifications wrapper, the updated alert, or a
 * failure.
 */
package favorites

import app.adoption.NotificationsState
import eu.fenrifen.mbd.backend.models.ModelAlert

sealed class AlertUpdateState {
    object AlertUpdateIdleState : AlertUpdateState()
    /**
     * The wrapped state is private and read only through getModelNotifications.
     */
    class AlertNotificationsState(private val modelNotifications: NotificationsState) : AlertUpdateState() {
        fun getModelNotifications(): NotificationsState = modelNotifications
    }
    class AlertUpdatedState(val model: ModelAlert) : AlertUpdateState()
    /**
     * e is a plain constructor parameter, not a property, so the error is not kept.
     */
    class AlertUpdateFailedState(e: Error?) : AlertUpdateState()
}
