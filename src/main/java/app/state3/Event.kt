package app.state3

/**
 * Wraps a value posted through LiveData or a StateFlow so that it is handled once: content (read
 * as getContentIfNotHandled) hands the value out the first time only, peekContent always.
 */
open class Event<out T>(private val value: T) {
    private var handled = false

    val content: T? get() = getContentIfNotHandled()

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return value
    }

    fun peekContent(): T = value
}
