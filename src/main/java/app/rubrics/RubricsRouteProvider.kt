/*
 * Builds the GET request for the rubrics file of the configured language and rubrics name. For
 * example, "fr" and "cars" give baseUrl/rubrics/fr/cars.json. It adds the WSSE header but not the
 * session headers.
 */
package app.rubrics

import app.config.Configuration2
import app.network.HttpMethod
import app.network.RouteService
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request

class RubricsRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
    private val configuration: Configuration2
) : RubricsRoutes {
    override fun buildRubricsRequest(force: Boolean): Request {
        val languageCode = configuration.languageCode
        val rubricsPath = baseUrl.newBuilder()
            .addPathSegment("rubrics")
            .addPathSegment(languageCode)
            .addPathSegment("${configuration.rubricsName}.json")
            .build()

        val routeBuilder = routeService.buildRequest(HttpMethod.GET.value, rubricsPath, null)
        // Only forced requests get cacheControl(CacheControl.FORCE_NETWORK); no extras are applied here.
        if (force) {
            routeBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        }
        // Only the WSSE header is added before building; the session headers are not.
        return routeService.withWsseHeader(routeBuilder).build()
    }
}
