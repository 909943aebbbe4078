package app.search

import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import mj.c0_2
import mj.w_2

class ApiRouteProvider(private val baseUrl: w_2, private val routeService: RouteService): SearchApi {
    override fun fetchSearchResults(query: ModelSearchQuery): c0_2 {
        val endPoint = baseUrl.j().a("search.json").e()
        val httpRequestBuilder = routeService.d(HttpMethod.GET.b(), endPoint, query.toRequestParams())
        routeService.a(httpRequestBuilder)
        return routeService.c(httpRequestBuilder).b()
    }

    override fun fetchSearchFilters(query: ModelSearchQuery): c0_2 {
        val endPoint = baseUrl.j().a("filters.json").e()
        val httpRequestBuilder = routeService.d(HttpMethod.GET.b(), endPoint, query.toRequestParams())
        return routeService.a(httpRequestBuilder).b()
    }

    override fun postAdRequest(
        apiPath: w_2,
        query: String,
        queryParameterName: String,
        extraParams: Map<String, String>
    ): c0_2 {
        // The explicit query parameter is inserted first, so an extraParams entry with the same
        // key never overwrites it.
        val queryParams: MutableMap<String, String> = mutableMapOf(queryParameterName to query)
        for ((k, v) in extraParams) {
            if (queryParams[k] == null)
                queryParams[k] = v
        }
        // Unlike the other routes, this request goes to the caller's apiPath rather than baseUrl.
        val request = routeService.d(HttpMethod.GET.b(), apiPath, queryParams)
        return routeService.a(request).b()
    }

    override fun fetchCategories(query: String): c0_2 {
        // The free text is always sent under the fixed key "text", whatever the caller's parameter
        // naming.
        val httpRequestBuilder =
            routeService.d(
                HttpMethod.GET.b(),
                baseUrl.j().a("search").a("autocomplete.json").e(),
                hashMapOf(PARAM_TEXT to query)
            );
        return routeService.a(httpRequestBuilder).b()
    }

    companion object {
        private const val PARAM_TEXT = "text"
    }
}
