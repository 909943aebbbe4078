/*
 * Builds the translations GET request on the base URL plus translations.json, then passes it
 * through the route service's WSSE and cache-control steps.
 */
package app.translations

import app.network.HttpMethod
import app.network.RouteService
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Default provider that builds the translations GET request.
 */
class TranslationsRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
) : TranslationsRouteContract {

    override fun buildTranslationsRequest(refresh: Boolean): Request {
        val url = baseUrl
            .newBuilder()
            .addPathSegment("translations.json")
            .build()

        val requestBuilder = routeService.buildRequest(
            HttpMethod.GET.value,
            url,
            null,
        )

        // A refresh asks OkHttp to bypass its cache via FORCE_NETWORK; without one, no cache
        // control is set at this step.
        if (refresh) {
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        }

        // The builder goes through withWsseHeader and then withCacheControl, with force = false.
        return routeService.withCacheControl(
            routeService.withWsseHeader(requestBuilder),
            force = false,
        ).build()
    }
}
