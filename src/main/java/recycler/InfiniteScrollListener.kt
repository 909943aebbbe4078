/*
 * Asks its listener for the next page when a list with a LinearLayoutManager is scrolled near its
 * end. loading starts as true, so nothing is requested until pause, onLoadFinished or reset clears
 * it. Each request sets loading back to true. The listener's canLoadMore gates every request, and
 * with no listener none is made.
 */
package recycler

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.error.weak

class InfiniteScrollListener(private val threshold: Int = 15) : RecyclerView.OnScrollListener() {

    var listener: InfiniteScrollingListener? by weak()
    private var loading: Boolean = true
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        if (!loading && hasMoreItems()) {
            // When the list can no longer scroll down, this scroll event requests nothing.
            if (!recyclerView.canScrollVertically (1)) {
                return
            }
            val targetLayoutManager = recyclerView.layoutManager

            if (targetLayoutManager != null) {
                if (targetLayoutManager is LinearLayoutManager) {
                    val visibleItemCount: Int = targetLayoutManager.findLastVisibleItemPosition()
                    val totalItemCount: Int = targetLayoutManager.itemCount

                    // visibleItemCount actually holds the last visible position. For example, 40
                    // items with position 30 visible give 10, which lies in 1 until 15, so a load
                    // starts.
                    val lastVisible: Int = totalItemCount - visibleItemCount

                    val visibilityOffset = lastVisible in 1 until threshold

                    // prefetch items, once we reach threshold before end of last row
                    if (visibilityOffset && hasMoreItems()) {
                        loading = true
                        listener?.onLoadMore()
                        Log.d(
                            "Load",
                            "Loaded at position $visibleItemCount and the size of the rv is $totalItemCount"
                        )
                    }
                }
            }
        }
    }


    fun pause() {
        loading = false
    }

    /** The page asked for has come: the next one may be asked for (as pause does). */
    fun onLoadFinished() = pause()

    /** Ready for the next page once the last one has arrived. */
    fun reset() = pause()

    fun setListener(listener: SearchQueryListener) {
        this.listener = listener
    }

    fun setCallback(listener: SearchQueryListener) = setListener(listener)

    private fun hasMoreItems(): Boolean {
        return listener?.canLoadMore() ?: false
    }
}
