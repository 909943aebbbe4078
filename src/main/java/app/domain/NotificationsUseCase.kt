/*
 * Loads an account user by id from the notification repository and converts it to notification
 * settings state for the completion.
 */
package app.domain

import app.models.AccountUser
import app.adoption.NotificationsState
import app.user.NotificationRepository

class NotificationsUseCase(private val notificationsRepository: NotificationRepository) {
    fun getNotificationSettings(accountUserId: String, completion: (Result<NotificationsState>) -> Unit) {
        notificationsRepository.getAccountUser(accountUserId) {
            if (it.isSuccess) {
                completion(Result.success((it.getOrNull()!! as AccountUser).toNotificationsState()))
            }
            // A success has no exception, so this branch reports only failures and completion runs
            // once.
            it.exceptionOrNull()?.let {  completion(Result.failure(it)) }
        } }
}
