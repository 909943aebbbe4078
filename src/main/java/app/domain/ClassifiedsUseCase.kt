/*
 * Runs one page of an ad search and turns the client's three-part callback into a Result.
 */
package app.domain

import app.search.SearchClient
import app.search.SearchCountRepository
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults

/** One page of an ad search; each search run is counted for the interstitial. */
class ClassifiedsUseCase(
    private val searchClient: SearchClient,
    private val searchCount: SearchCountRepository,
) {
    fun execute(page: Int, query: ModelSearchQuery, completion: (Result<ModelSearchResults>) -> Unit) {
        // This changes the caller's query object, so the page set here stays on it after the call.
        query.page = page
        // Counted before the request, so failed searches count too.
        searchCount.onSearch()
        searchClient.searchAds(query) { _, results, error ->
            when {
                // An error wins even if results also arrived. When both are null the caller gets
                // UnknownError.
                error != null -> completion(Result.failure(error))
                results != null -> completion(Result.success(results))
                else -> completion(Result.failure(UnknownError()))
            }
        }
    }
}
