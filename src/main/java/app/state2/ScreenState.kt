/*
 * Closed set of pending screens the notification state can hold, each carrying the data needed to
 * show it.
 */
package app.state2

import app.adoption.DialogContent
import eu.fenrifen.mbd.backend.models.ModelAlert

sealed class ScreenState {

    class AccountConfirmationState(val confirmation: DialogContent?) : ScreenState()

    class MessageState(val messageId: Int) : ScreenState()

    class AlertState(val alert: ModelAlert) : ScreenState()

}
