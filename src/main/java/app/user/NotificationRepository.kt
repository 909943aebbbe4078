/*
 * Passes notification dismiss and delete requests, keyed by notification key, and account-user
 * lookups straight to the NotificationActions service, handing each completion callback over
 * unchanged and holding no state of its own.
 */
package app.user

import app.data.NotificationActions
import app.models.AccountUser

/**
 * Repository for notification-related operations.
 */
class NotificationRepository(private val notificationDataService: NotificationActions) {

    fun dismissNotification(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        notificationDataService.dismissNotification(notificationKey, completion)
    }

    fun deleteNotification(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        notificationDataService.deleteNotification(notificationKey, completion)
    }

    fun getAccountUser(accountUserId: String, completion: (Result<AccountUser>) -> Unit) {
        notificationDataService.getAccountUser(accountUserId, completion)
    }
}
