package app.notification2

import eu.fenrifen.mbd.backend.models.ModelAlert

/**
 * Presents the types of notification results the app supports
 */
sealed class NotificationResult {

  /**
   * Presents the result of an operation for a an alert notification
   */
  class AlertResult(val alert: ModelAlert?, val error: Error?) : NotificationResult()

  /**
   * Presents the result of an operation for a message notification
   */
  class MessageResult(val messageId: Int?) : NotificationResult()
}
