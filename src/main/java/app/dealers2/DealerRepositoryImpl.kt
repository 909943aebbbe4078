/*
 * Turns dealer operations into HTTP calls. Each method asks the route provider for an OkHttp
 * Request and hands it to the JSON client, along with the model class to decode into. It then
 * converts the callback's value and error pair into a Kotlin Result for the caller's completion.
 * The class keeps no state beyond its two collaborators. Follow and unfollow go through the raw
 * path and ignore the response body, while filter loading also post-processes the decoded list.
 */
package app.dealers2

import app.data.DealerDataService
import app.dealers.DealerRouteProvider
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelFilterWrapper
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults
import network.JsonClient
import network.enqueue

class DealerRepositoryImpl(
    private val routeProvider: DealerRouteProvider,
    private val dataLoader: JsonClient
) : DealerDataService {

    override fun loadFilters(
        query: ModelSearchQuery,
        dealerId: Int?,
        completion: (Result<List<ModelFilter>>) -> Unit
    ) {
        // Without a dealer id the filters come from the global dealer filters route; with one,
        // they come from that dealer's own filters route.
        val request = if (dealerId == null) {
            routeProvider.buildFiltersRequest(query)
        } else {
            routeProvider.buildDealerFiltersRequest(dealerId, query)
        }

        // When no payload is decoded, the completion gets the client's error, or UnknownError if
        // the client reported none.
        dataLoader.enqueue(request, ModelFilterWrapper::class.java) { wrapper, err ->
            wrapper?.let { payload ->
                val merged = ArrayList<ModelFilter>()
                // Output keeps input order and length, because each filter is added exactly once,
                // either as is or combined with the filter it points to; a null filters list gives
                // an empty list. Example: A(id=1) and B(id=2, unit=1) become [A,
                // B.withDependency(A)].
                for (filter in payload.filters.orEmpty()) {
                    // A filter that references another filter's id is merged with that filter
                    val unitId = filter.unit
                    if (unitId != null) {
                        // Only the first filter with a matching id is used, and if none matches
                        // the elvis branch adds the filter unchanged. The let block yields the
                        // non-null Boolean from add, so the elvis branch never also runs after a
                        // match.
                        payload.filters?.firstOrNull { it.id == unitId }?.let {
                            merged.add(filter.withDependency(it))
                        } ?: merged.add(filter)
                    } else {
                        merged.add(filter)
                    }
                }
                // Even with a decoded payload, a reported error wins and the merged list is
                // dropped.
                completion(
                    if (err != null) Result.failure(err)
                    else Result.success(merged)
                )
            } ?: completion(Result.failure(err ?: UnknownError()))
        }
    }

    override fun loadDealers(
        query: ModelSearchQuery,
        completion: (Result<ModelDealersResults>) -> Unit
    ) {
        val request = routeProvider.buildSearchRequest(query)
        // Success needs both a decoded body and no error; a null body with no error becomes
        // UnknownError.
        dataLoader.enqueue(request, ModelDealersResults::class.java) { results, err ->
            if (results != null && err == null) completion(Result.success(results))
            else completion(Result.failure(err ?: UnknownError()))
        }
    }

    override fun unfollowDealer(id: Int, completion: (Result<Boolean>) -> Unit) {
        // The response body is ignored, and success always carries false here, mirroring the true
        // that followDealer reports.
        dataLoader.enqueueRaw(routeProvider.buildUnfollowRequest(id)) { _, err ->
            completion(
                if (err != null) Result.failure(err) else Result.success(false)
            )
        }
    }

    override fun followDealer(id: Int, completion: (Result<Boolean>) -> Unit) {
        dataLoader.enqueueRaw(routeProvider.buildFollowRequest(id)) { _, err ->
            completion(
                if (err != null) Result.failure(err) else Result.success(true)
            )
        }
    }

    override fun loadDealer(
        id: Int,
        secondID: Int?,
        query: ModelSearchQuery,
        completion: (Result<ModelDealer>) -> Unit
    ) {
        // secondID goes through to the route provider, which puts it in the path only when it is
        // non-null.
        val request = routeProvider.buildDealerRequest(id, secondID, query)
        dataLoader.enqueue(request, ModelDealer::class.java) { results, err ->
            if (results != null && err == null) completion(Result.success(results))
            else completion(Result.failure(err ?: UnknownError()))
        }
    }

    override fun searchDealers(
        id: Int,
        secondID: Int?,
        query: ModelSearchQuery,
        completion: (Result<ModelSearchResults>) -> Unit
    ) {
        val request = routeProvider.buildDealerSearchRequest(id, secondID, query)
        // Same success rule as loadDealers: a body and no error, otherwise the error or
        // UnknownError.
        dataLoader.enqueue(request, ModelSearchResults::class.java) { results, err ->
            if (results != null && err == null) completion(Result.success(results))
            else completion(Result.failure(err ?: UnknownError()))
        }
    }
}
