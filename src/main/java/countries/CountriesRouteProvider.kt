/*
 * Builds the GET request for countries.json under the base URL through the route service, which
 * also adds the WSSE header.
 */
package countries

import app.network.HttpMethod
import app.network.RouteService
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request

class CountriesRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : RouteProvider {
    override fun buildRequest(forceRefresh: Boolean): Request {
        val url = baseUrl
            .newBuilder()
            .addPathSegment("countries.json")
            .build()

        val builder = routeService.buildRequest(HttpMethod.GET.value, url, null)
        // Only a forced refresh adds CacheControl.FORCE_NETWORK; otherwise the builder is prepared unchanged.
        if (forceRefresh) builder.cacheControl(CacheControl.FORCE_NETWORK)
        return routeService.withWsseHeader(builder).build()
    }
}
