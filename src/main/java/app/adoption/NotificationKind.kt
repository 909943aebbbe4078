/*
 * Closed set of two notification kinds, each carrying its lowercase string name.
 */
package app.adoption

sealed class NotificationKind(val name: String) {
    object MessagesKind : NotificationKind("messages")
    object AlertsKind : NotificationKind("alerts")
}
