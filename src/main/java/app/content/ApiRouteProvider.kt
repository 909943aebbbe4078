/*
 * Builds GET requests under the base URL for rubric data: each method appends a resource segment
 * and "<id>.json", asks routeService to build a request with no arguments, passes it through
 * withWsseHeader, and returns the built OkHttp request.
 */
package app.content

import okhttp3.HttpUrl
import okhttp3.Request
import app.network.HttpMethod
import app.network.RouteService

internal class ApiRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
) : RubricProvider {

    /**
     * For id 7 the path ends in brands/7.json; ContentLoader parses this response as
     * ModelSyncBrands.
     */
    override fun getPublishedRubric(id: Int): Request {
        return routeService.withWsseHeader(
            routeService.buildRequest(
                method = HttpMethod.GET.value,
                url = baseUrl
                    .newBuilder()
                    .addPathSegment("brands")
                    .addPathSegment("$id.json")
                    .build(),
                arguments = null,
            )
        )
            .build()
    }

    override fun getPendingRubric(id: Int): Request {
        return routeService.withWsseHeader(
            routeService.buildRequest(
                method = HttpMethod.GET.value,
                url = baseUrl
                    .newBuilder()
                    .addPathSegment("rubrics")
                    .addPathSegment("$id.json")
                    .build(),
                arguments = null,
            )
        ).build()
    }
}
