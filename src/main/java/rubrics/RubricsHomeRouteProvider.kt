/*
 * Builds the GET request for rubrics-home.json under the base URL, with a WSSE header added by
 * RouteService.
 */
package rubrics

import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request
import app.network.HttpMethod
import app.network.RouteService

class RubricsHomeRouteProvider(
        private val baseUrl: HttpUrl,
        private val routeService: RouteService
) : RouteProvider {
    override fun createRequest(refresh: Boolean): Request {
        val url = baseUrl.newBuilder()
                .addPathSegment("rubrics-home.json").build()
        val builder = routeService.buildRequest(HttpMethod.GET.value, url, null)
        if (refresh) {
            // FORCE_NETWORK makes OkHttp skip its cache; without refresh, normal cache rules
            // apply.
            builder.cacheControl(CacheControl.FORCE_NETWORK)
        }
        // The header is added to the same builder after cache control is set.
        return routeService.withWsseHeader(builder).build()
    }
}
