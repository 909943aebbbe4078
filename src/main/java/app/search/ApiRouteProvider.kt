package app.search

import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import okhttp3.HttpUrl
import okhttp3.Request

class ApiRouteProvider(private val baseUrl: HttpUrl, private val routeService: RouteService): SearchApi {
    override fun fetchSearchResults(query: ModelSearchQuery): Request {
        val endPoint = baseUrl.newBuilder().addPathSegment("search.json").build()
        val httpRequestBuilder = routeService.d(HttpMethod.GET.b(), endPoint, query.toRequestParams())
        routeService.a(httpRequestBuilder)
        return routeService.c(httpRequestBuilder).build()
    }

    override fun fetchSearchFilters(query: ModelSearchQuery): Request {
        val endPoint = baseUrl.newBuilder().addPathSegment("filters.json").build()
        val httpRequestBuilder = routeService.d(HttpMethod.GET.b(), endPoint, query.toRequestParams())
        return routeService.a(httpRequestBuilder).build()
    }

    override fun postAdRequest(
        apiPath: HttpUrl,
        query: String,
        queryParameterName: String,
        extraParams: Map<String, String>
    ): Request {
        // The explicit query parameter is inserted first, so an extraParams entry with the same
        // key never overwrites it.
        val queryParams: MutableMap<String, String> = mutableMapOf(queryParameterName to query)
        for ((k, v) in extraParams) {
            if (queryParams[k] == null)
                queryParams[k] = v
        }
        // Unlike the other routes, this request goes to the caller's apiPath rather than baseUrl.
        val request = routeService.d(HttpMethod.GET.b(), apiPath, queryParams)
        return routeService.a(request).build()
    }

    override fun fetchCategories(query: String): Request {
        // The free text is always sent under the fixed key "text", whatever the caller's parameter
        // naming.
        val httpRequestBuilder =
            routeService.d(
                HttpMethod.GET.b(),
                baseUrl.newBuilder().addPathSegment("search").addPathSegment("autocomplete.json").build(),
                hashMapOf(PARAM_TEXT to query)
            );
        return routeService.a(httpRequestBuilder).build()
    }

    companion object {
        private const val PARAM_TEXT = "text"
    }
}
