/*
 * Holds one pending screen state for a notification or deep link and answers queries about it. The
 * show methods and onAlertReceived each overwrite the single shared state only when the given type
 * matches, so the latest matching call wins. The boolean properties then test which ScreenState
 * subclass is held. Message checks also require the Messages feature to be on at the moment of the
 * query.
 */
package app.state2

import app.adoption.DialogContent
import core.AppContainer
import features.Feature
import app.push.NotificationEvent
import eu.fenrifen.mbd.backend.models.ModelAlert

class NotificationStateManager : DeepLinkHandler {
    override var state: ScreenState? = null

    /**
     * Read through AppContainer on every access, so a feature change is seen by the next query
     * without rebuilding this manager.
     */
    private val isMessagesEnabled: Boolean
        get() = AppContainer.features().isFeatureEnabled(Feature.Messages)

    override fun showAccountConfirmation(type: NotificationType, content: DialogContent?) {
        // The else branch returns before the assignment, so a non-matching type leaves the current
        // state untouched rather than clearing it.
        state = when (type) {
            NotificationType.AccountConfirmation -> ScreenState.AccountConfirmationState(content)
            else -> return
        }
    }

    override fun showMessage(type: NotificationType, messageId: Int) {
        state = when (type) {
            NotificationType.Message -> ScreenState.MessageState(messageId)
            else -> return
        }
    }

    override val hasAccountConfirmation: Boolean
        get() = state is ScreenState.AccountConfirmationState

    override val hasMessageToShow: Boolean
        get() {
            state
            return state is ScreenState.MessageState && isMessagesEnabled
        }

    override val hasAlert: Boolean
        get() = state is ScreenState.AlertState

    override fun canShowMessage() = state is ScreenState.MessageState && isMessagesEnabled

    /**
     * Only events whose type equals the Alert value replace the state. Others are ignored.
     */
    override fun onAlertReceived(modelNotification: NotificationEvent, alert: ModelAlert) {
        if (modelNotification.type == NotificationType.Alert.value) {
            state = ScreenState.AlertState(alert)
        }
    }

    // Reads the state but always reports false
    override val isDismissed: Boolean get() { state; return false }

    // Reads the state but always reports false
    override val isDismissedMessage: Boolean get() {
        state
        return false
    }

    override val isAlertShown: Boolean
        get() {
            state
            return state is ScreenState.AlertState
        }

    override val hasState: Boolean
        get() = state != null
}
