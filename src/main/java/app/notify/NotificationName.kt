/*
 * Closed set of notification keys; NotificationCenter maps each object to its own stream through
 * exhaustive when branches.
 */
package app.notify

sealed class NotificationName {
    object FavoritesNotification : NotificationName()
    object LogoutNotification : NotificationName()
    object PublishNotification : NotificationName()
    object LoginNotification : NotificationName()
    object ViewedNotification : NotificationName()
    object FollowDealerNotification : NotificationName()
}
