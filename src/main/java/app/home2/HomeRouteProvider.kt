/*
 * Builds the home GET request by appending home.json to the base URL and having the route service
 * create a bodiless GET builder. That builder then passes through withWsseHeader before it is
 * built.
 */
package app.home2

import app.network.HttpMethod
import app.network.RouteService
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Default provider that builds home requests using the backend base URL.
 */
class HomeRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
) : RouteProvider {
    override fun fetchHome(): Request {
        val url = baseUrl
            .newBuilder()
            .addPathSegment("home.json")
            .build()

        val requestBuilder = routeService.buildRequest(
            HttpMethod.GET.value,
            url,
            null,
        )

        return routeService.withWsseHeader(requestBuilder).build()
    }
}
