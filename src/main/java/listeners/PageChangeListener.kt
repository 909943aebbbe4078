package listeners

/**
 * Told which page a paged view now shows.
 */
interface PageChangeListener {
    fun onPageChanged(position: Int)
}
