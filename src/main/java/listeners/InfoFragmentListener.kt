package listeners

/**
 * Told when the user leaves an information screen by either of its buttons.
 */
interface InfoFragmentListener {
    fun onInfoClosed()
}
