package app.classified3

import app.config.Configuration2
import app.network.HttpMethod
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request

class ClassifiedRequestBuilder(
    private val baseUrl: HttpUrl,
    private val routeService: app.network.RouteService,
    private val configuration: Configuration2
) : ClassifiedRoutes {
    // Loads complete classified types.
    override fun buildRequest(forceRefresh: Boolean): Request {
        val url = baseUrl.newBuilder().addPathSegment("classified-types").build()
        val r = routeService.buildRequest(
            method = HttpMethod.GET.value,
            url = url,
            arguments = null,
        )

        // A forced refresh sets CacheControl.FORCE_NETWORK on the request; otherwise the default cache
        // behaviour applies.
        if (forceRefresh) {
            r.cacheControl(CacheControl.FORCE_NETWORK)
        }
        val input = routeService.withWsseHeader(r)

        // This request is built straight after withWsseHeader, with no session headers.
        return input.build()
    }
}
