package recycler

/**
 * A paged list fed by an InfiniteScrollListener: asked whether more pages exist, and told when
 * the end of the loaded rows is near.
 */
interface SearchQueryListener : InfiniteScrollingListener {
    fun hasMorePages(): Boolean

    fun onPageEnd()

    override fun canLoadMore() = hasMorePages()

    override fun onLoadMore() = onPageEnd()
}
