package app.push

/**
 * A push notification's payload, a string-to-string map; a key it lacks reads as null.
 */
class NotificationEvent(payload: Map<String, String>?) {
    val type: String? = payload?.get("type")
    val id: String? = payload?.get("id")
    val messageId: String? = payload?.get("messageId")
}
