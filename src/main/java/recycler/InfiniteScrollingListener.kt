package recycler

/**
 * Asked by InfiniteScrollListener whether another page exists, and told when it should be loaded.
 */
interface InfiniteScrollingListener {
    fun onLoadMore()

    fun canLoadMore(): Boolean
}
