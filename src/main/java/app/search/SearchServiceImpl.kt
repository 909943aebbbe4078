/*
 * Runs search calls by taking a prebuilt request from the SearchApi and queueing it on the
 * JsonClient. The client parses the response into the given model type. The parsed value and any
 * error then go to the caller's callback along with this service. Each callback is optional: with
 * a null one, the response is still fetched and parsed but dropped. Filters are also linked to the
 * filter their unit names before being handed on.
 */
package app.search

import eu.fenrifen.mbd.backend.models.ModelFilterWrapper
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import okhttp3.HttpUrl
import network.JsonClient
import network.enqueue
import network.enqueueList

class SearchServiceImpl(
    private val routeProvider: SearchApi,
    private val dataLoader: JsonClient
) :
    SearchClient {


    override fun requestCategories(query: String, callback: CategoriesCallback?) {
        // The categories response is parsed as a list of plain strings.
        dataLoader.enqueueList(routeProvider.fetchCategories(query), String::class.java) { list, error ->
            callback?.onCategoriesLoaded(this, list, error)
        }
    }

    override fun sendRequest(
        apiPath: HttpUrl,
        query: String,
        queryParameterName: String,
        extraParams: Map<String, String>,
        callback: PropertyValuesCallback?
    ) {
        dataLoader.enqueueList(
            routeProvider.postAdRequest(apiPath, query, queryParameterName, extraParams),
            ModelPropertyValue::class.java
        ) { list, error ->
            callback?.onPropertyValuesLoaded(this, list, error)
        }
    }

    /**
     * A single object is parsed here through enqueue, unlike the list endpoints above.
     */
    override fun searchAds(query: ModelSearchQuery, callback: SearchResultsCallback?) {
        dataLoader.enqueue(routeProvider.fetchSearchResults(query), ModelSearchResults::class.java) { payload, error ->
            callback?.onSearchResultsLoaded(this, payload, error)
        }
    }

    override fun searchFilters(query: ModelSearchQuery, callback: FiltersCallback?) {
        // When the payload or its filter list is null, the callback gets no filters and the error
        // that came (if any).
        dataLoader.enqueue(routeProvider.fetchSearchFilters(query), ModelFilterWrapper::class.java) { payload, error ->
            payload?.filters?.let { all ->
                // Each filter that names a unit is merged with the filter whose id matches that unit
                val mergedFilters = all.map { base ->
                    val unitId = base.unit
                    // For example, A(unit="B") with B(id="B") yields A.withDependency(B), while B
                    // itself stays unchanged. A null unit, or a unit matching no id, keeps the
                    // filter as is, and when ids repeat the first match wins.
                    val dependencyFilter = unitId?.let { unit -> all.firstOrNull { it.id == unit } }
                    dependencyFilter?.let { base.withDependency(it) } ?: base
                }
                // The error is passed along even when a payload was parsed, so callers should
                // check both values.
                callback?.onFiltersLoaded(this, mergedFilters, error)
            } ?: callback?.onFiltersLoaded(this, null, error)
        }
    }
}
