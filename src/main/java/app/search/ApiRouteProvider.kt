/*
 * Builds the OkHttp GET requests used for search by appending path segments to baseUrl. Encoding
 * the parameters and adding headers are left to routeService. Every request carries the WSSE
 * header, and only the search-results request also gets session headers.
 */
package app.search

import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import okhttp3.HttpUrl
import okhttp3.Request

class ApiRouteProvider(private val baseUrl: HttpUrl, private val routeService: RouteService): SearchApi {
    override fun fetchSearchResults(query: ModelSearchQuery): Request {
        val endPoint = baseUrl.newBuilder().addPathSegment("search.json").build()
        val httpRequestBuilder = routeService.buildRequest(HttpMethod.GET.value, endPoint, query.toRequestParams())
        routeService.withWsseHeader(httpRequestBuilder)
        // The session headers are added on top of the WSSE header and are added only for the
        // search-results endpoint.
        return routeService.withSessionHeaders(httpRequestBuilder).build()
    }

    override fun fetchSearchFilters(query: ModelSearchQuery): Request {
        val endPoint = baseUrl.newBuilder().addPathSegment("filters.json").build()
        val httpRequestBuilder = routeService.buildRequest(HttpMethod.GET.value, endPoint, query.toRequestParams())
        return routeService.withWsseHeader(httpRequestBuilder).build()
    }

    override fun postAdRequest(
        apiPath: HttpUrl,
        query: String,
        queryParameterName: String,
        extraParams: Map<String, String>
    ): Request {
        // Seeding the map with the named query means an extraParams entry with the same key is
        // skipped. For example, name "q" with extras {q: "x", lang: "fr"} gives {q: query, lang:
        // "fr"}.
        val queryParams: MutableMap<String, String> = mutableMapOf(queryParameterName to query)
        for ((k, v) in extraParams) {
            if (queryParams[k] == null)
                queryParams[k] = v
        }
        // Built as a GET request, with the merged map passed as the request parameters, even
        // though the method is named as a post.
        val request = routeService.buildRequest(HttpMethod.GET.value, apiPath, queryParams)
        return routeService.withWsseHeader(request).build()
    }

    override fun fetchCategories(query: String): Request {
        // The target is baseUrl/search/autocomplete.json, and the user's text is sent under the
        // "text" parameter.
        val httpRequestBuilder =
            routeService.buildRequest(
                HttpMethod.GET.value,
                baseUrl.newBuilder().addPathSegment("search").addPathSegment("autocomplete.json").build(),
                hashMapOf(PARAM_TEXT to query)
            );
        return routeService.withWsseHeader(httpRequestBuilder).build()
    }

    companion object {
        private const val PARAM_TEXT = "text"
    }
}
