/*
 * Loads dealers for a search query and reports them as a DealersState through a completion
 * callback. The first page wraps the repository's callback-based dealer and filter calls in
 * coroutines, runs them together, and yields dealers with their filters. Later pages skip the
 * coroutine scope and fetch only dealers, reported as loaded. Failures reach completion through
 * the coroutine exception handler on the first page, or straight from the repository result
 * otherwise.
 */
package app.domain

import app.adoption.DealersState
import app.user.DealerRepository
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults
import eu.fenrifen.mbd.backend.models.ModelFilter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

class DealerSearcher(
    private val repository: DealerRepository,
) {

    fun search(
        query: ModelSearchQuery,
        coroutineScope: CoroutineScope,
        completion: (Result<DealersState>) -> Unit
    ) {
        if (query.page == 0) {
            // First page: load dealers and filters in parallel.
            coroutineScope.launch(CoroutineExceptionHandler { _, error -> completion(Result.failure(error)) }) {
                val dealersRequest = async {
                    suspendCoroutine<ModelDealersResults> {
                        // A failed result makes await throw; the launch's handler hands that failure
                        // to completion.
                        repository.getDealers(query) { result -> it.resumeWith(result) }
                    }
                }

                val filtersRequest = async {
                    // Filters are requested with null in the page position, unlike FilterLoader,
                    // which passes a page number.
                    suspendCoroutine<List<ModelFilter>> {
                        repository.getDealerFilters(
                            query,
                            null
                        ) { result -> it.resumeWith(result) }
                    }
                }

                // Both requests started when async was called, so awaiting dealers first does not
                // hold back the filters request.
                val dealers = dealersRequest.await()
                val filters = filtersRequest.await()
                if (dealers != null && filters != null) {
                    completion(Result.success(DealersState.DealersWithFilters(dealers, filters)))
                } else {
                    completion(Result.failure(UnknownError()))
                }
            }
        } else {
            // Here completion is called directly inside the repository callback, with no coroutine
            // or thread switch.
            repository.getDealers(query) { result ->
                if (result.isSuccess) {
                    completion(Result.success(DealersState.DealersLoaded(result.getOrThrow())))
                }
                // A Result holds either a value or an exception, so exactly one completion call
                // happens for each callback.
                result.exceptionOrNull()?.let {
                    completion(Result.failure(it))
                }
            }
        }
    }
}
