/*
 * Loads a dealer's ads page by page, adding the dealer's filters to the first page, and reports a
 * SearchResultState through the completion.
 */
package app.domain

import app.adoption.SearchResultState
import app.search.SearchCountRepository
import app.user.DealerRepository
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

/**
 * The ads of one dealer (and address). The first page also loads the dealer's filters, both
 * requests running together; later pages bring the ads alone. Answers come in the scope given.
 */
class DealerAdsSearchUseCase(
    private val repository: DealerRepository,
    private val searchCount: SearchCountRepository,
) {
    fun execute(
        dealerId: Int,
        addressId: Int?,
        query: ModelSearchQuery,
        coroutineScope: CoroutineScope,
        completion: (Result<SearchResultState>) -> Unit
    ) {
        // Counted for every page, failures included, before any request goes out.
        searchCount.onSearch()
        // Only page 0 loads filters. Any other page value, negative included, takes the ads-only
        // path.
        if (query.page != 0) {
            // The completion is launched in the given scope, so it runs on that scope's dispatcher
            // rather than directly inside the repository's callback.
            repository.searchDealerResults(dealerId, addressId, query) { result ->
                coroutineScope.launch { completion(result.map { SearchResultState.Success(it) }) }
            }
            return
        }
        coroutineScope.launch {
            // Both async blocks start before either await, so the two requests run in parallel.
            // runCatching turns a failure into a value instead of letting it cancel the scope.
            val adsRequest = async {
                runCatching {
                    suspendCoroutine<ModelSearchResults> {
                        repository.searchDealerResults(dealerId, addressId, query) { result -> it.resumeWith(result) }
                    }
                }
            }
            val filtersRequest = async {
                runCatching {
                    suspendCoroutine<List<ModelFilter>> {
                        repository.getDealerFilters(query, dealerId) { result -> it.resumeWith(result) }
                    }
                }
            }
            val ads = adsRequest.await()
            val filters = filtersRequest.await()
            // The ads decide the outcome: ads ok with filters failed gives Success(results), and
            // failed ads fail the whole result whatever the filters did.
            completion(ads.map { results ->
                filters.getOrNull()?.let { SearchResultState.SuccessWithFilters(results, it) }
                    ?: SearchResultState.Success(results)
            })
        }
    }
}
