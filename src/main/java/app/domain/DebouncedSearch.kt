/*
 * Collects the repository's search flow and completes signal timeoutMillis after a value equal to
 * retryCount arrives (3 seconds after a 2 with the defaults). collectLatest cancels a pending
 * delay when a newer value comes.
 */
package app.domain

import app.search.SearchRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DebouncedSearch(
    private val repository: SearchRepository,
    coroutineScope: CoroutineScope,
    private val timeoutMillis: Long = 3000L,
    private val retryCount: Int = 2,
) {

    val signal: CompletableDeferred<Unit> = CompletableDeferred()

    init {
        coroutineScope.launch {
            val searchFlow = repository.searchFlow()
            // Once the count reaches retryCount, wait, stop collecting and complete the signal.
            searchFlow.collectLatest { i ->
                if (i == retryCount) {
                    delay(timeoutMillis)
                    // Cancels the launched coroutine; complete below still runs because it does
                    // not suspend.
                    cancel()
                    signal.complete(Unit)
                }
            }
        }
    }
}
