package util

/**
 * Helpers for plain arrays.
 */
object ArrayTools {
    /** A copy of [array] with [value] added at the end. */
    fun <T> appendToArray(array: Array<T>, value: T): Array<T> = array.plus(value)
}
