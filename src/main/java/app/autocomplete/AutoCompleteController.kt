/*
 * Debounces text input into searches. scheduleSearch cancels any pending task and schedules a new
 * one on a daemon Timer 500 ms later, so only the last text typed within that window is searched,
 * on the timer thread. The injected search function reports through a completion that starts a new
 * thread to notify the listener, dropping the error argument. Nothing is searched until
 * setSearchFunction is given a non-null function.
 */
package app.autocomplete

import app.adoption.ListItem
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread

class AutoCompleteController {
    private val timer = Timer(true)
    /**
     * Held weakly, so the controller does not keep its listener alive, and results are silently
     * dropped once it is collected.
     */
    private var listenerRef: WeakReference<ResultListener>? = null
    private var searchFunction: ((String, (List<ListItem>, Error?) -> Unit) -> Unit)? = null
    private var pendingTask: TimerTask? = null

    fun setSearchFunction(assign: ((String, (List<ListItem>, Error?) -> Unit) -> Unit)?) {
        searchFunction = assign
    }

    fun setListener(listener: ResultListener?) {
        listenerRef = listener?.let { WeakReference(it) }
    }

    /**
     * Schedule a search for the given text after 500 ms, cancelling any pending one.
     */
    fun scheduleSearch(text: String) {
        pendingTask?.cancel()

        val timerTask = object : TimerTask() {
            override fun run() {
                performSearch(text)
            }
        }
        pendingTask = timerTask
        timer.schedule(timerTask, 500)
    }

    private fun performSearch(query: String) {
        val function = searchFunction
        if (function != null) {
            function(query) { results, _ ->
                thread {
                    listenerRef?.get()?.onResults(results)
                }
            }
        }
    }

    interface ResultListener {
        fun onResults(results: List<ListItem>)
    }
}
