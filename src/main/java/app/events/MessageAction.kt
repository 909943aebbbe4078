package app.events

/**
 * What the messages inbox is told after a message action: a loading overlay with its text, the ad
 * of one message to open, or the messages an action went through (isComplete is false when they
 * stay in their folder, as after a resend).
 */
sealed class MessageAction {
    class Loading(val text: String?) : MessageAction()

    class Open(val id: Int, val type: String) : MessageAction()

    class Removal(val messages: List<Int>, val isComplete: Boolean) : MessageAction()
}
