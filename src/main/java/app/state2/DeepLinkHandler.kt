package app.state2

import app.adoption.DialogContent
import app.push.NotificationEvent
import eu.fenrifen.mbd.backend.models.ModelAlert

/**
 * Holds what a push notification or deep link asked the app to show, until a screen shows it.
 */
interface DeepLinkHandler {
    var state: ScreenState?

    /** Whether a state is waiting to be shown. */
    fun hasPending(): Boolean = state != null

    fun pending(): ScreenState? = state

    fun setPending(pending: ScreenState?) {
        state = pending
    }

    fun showAccountConfirmation(type: NotificationType, content: DialogContent?)

    fun showMessage(type: NotificationType, messageId: Int)

    val hasAccountConfirmation: Boolean

    val hasMessageToShow: Boolean

    val hasAlert: Boolean

    fun canShowMessage(): Boolean

    fun onAlertReceived(modelNotification: NotificationEvent, alert: ModelAlert)

    val isDismissed: Boolean

    val isDismissedMessage: Boolean

    val isAlertShown: Boolean

    val hasState: Boolean
}
