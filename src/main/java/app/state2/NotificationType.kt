package app.state2

enum class NotificationType {
    AccountConfirmation,
    Message,
    Alert;

    /** The type as a notification payload names it. */
    val value: String get() = name
}
