package app.domain

import app.user.NotificationRepository

/**
 * Use case for subscribing to notification.
 */
class NotificationSubscribeUseCase(
	private val notificationsRepository: NotificationRepository
) {
	/**
	 * Subscribes to notification by [notificationKey].
	 */
	fun subscribe(notificationKey: String, completion: (Result<Unit>) -> Unit) {
		// Forwards [completion] unchanged, so the caller receives the repository's result
		// directly.
		notificationsRepository.dismissNotification(notificationKey, completion)
	}
}
