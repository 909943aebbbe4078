package app.state3

/**
 * An [Event] whose content is the new state, [data], posted together with the state it replaces,
 * [loadingState] (null on the first post).
 */
class Resource<out T>(val loadingState: T?, val data: T) : Event<T>(data) {
    /** The new state, [data], under the name the list screens read it by. */
    val value: T get() = data
}
