package torrerel

import app.config.Configuration2
import app.network.HttpMethod
import app.network.RouteService
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request

class UrlRouteProvider(private val baseUrl: HttpUrl, private val routeService: RouteService, private val configuration: Configuration2) : RouteProvider {

    override fun createRequest(refresh: Boolean): Request {
        val httpRoute = baseUrl.newBuilder().addPathSegment("brands")
                .addPathSegment(configuration.brandsGroup().pathSegment())
                .addPathSegment(configuration.brandsFileName() + ".json").build()
        val builder = routeService.buildRequest(HttpMethod.GET.value, httpRoute, null)

        // Only refresh requests add CacheControl.FORCE_NETWORK to the builder.
        if (refresh) {
            builder.cacheControl(CacheControl.FORCE_NETWORK)
        }

        // The header is added to the finished builder, so it applies to refresh and non-refresh
        // requests alike.
        return routeService.withWsseHeader(builder).build()
    }
}
