package app.models

import app.adoption.NotificationsState

/**
 * An account user's notification settings: each notification kind's name ("messages", "alerts")
 * and whether it is switched on.
 */
class AccountUser(val notifications: Map<String, Boolean>) {
    fun toNotificationsState() = NotificationsState(notifications)
}
