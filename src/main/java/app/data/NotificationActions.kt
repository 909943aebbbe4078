/*
 * Declares three calls that each finish with a Kotlin Result: two act on a notification by its
 * string key, and one loads an AccountUser by a string id.
 */
package app.data

import app.models.AccountUser

/** The account user's notification subscriptions. */
interface NotificationActions {
    fun dismissNotification(notificationKey: String, completion: (Result<Unit>) -> Unit)

    fun deleteNotification(notificationKey: String, completion: (Result<Unit>) -> Unit)

    fun getAccountUser(accountUserId: String, completion: (Result<AccountUser>) -> Unit)
}
