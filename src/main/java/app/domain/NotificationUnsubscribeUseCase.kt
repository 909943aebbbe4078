package app.domain

import app.user.NotificationRepository

/**
 * Use case for unsubscribing from notifications.
 */
class NotificationUnsubscribeUseCase(private val notificationsRepository: NotificationRepository) {
	/**
	 * Unsubscribes from notifications for a given [notificationKey].
	 */
	fun unsubscribe(notificationKey: String, completion: (Result<Unit>) -> Unit) {
		// Forwards [completion] unchanged, so the caller receives the repository's result
		// directly.
		notificationsRepository.deleteNotification(notificationKey, completion)
	}
}
