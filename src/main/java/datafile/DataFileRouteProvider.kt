package datafile

import app.network.HttpMethod
import app.network.RouteService
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request

/** Builds the request for the activity-domains file, the one catalog no other source fetches. */
class DataFileRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) {
    fun buildRequest(forceRefresh: Boolean): Request {
        val url = baseUrl
            .newBuilder()
            .addPathSegment("activity-domains.json")
            .build()

        val builder = routeService.buildRequest(HttpMethod.GET.value, url, null)
        if (forceRefresh) builder.cacheControl(CacheControl.FORCE_NETWORK)
        return routeService.withWsseHeader(builder).build()
    }
}
