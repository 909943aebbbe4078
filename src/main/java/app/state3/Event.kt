package app.state3

/**
 * Wraps a value posted through LiveData or a StateFlow so that it is handled once:
 * getContentIfNotHandled hands the content out the first time only, peekContent always.
 */
open class Event<out T>(val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }

    fun peekContent(): T = content
}
