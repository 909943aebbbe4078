/*
 * Builds a POST request to the help endpoint for one helper name, with an empty body, then adds
 * the WSSE header and the session headers through RouteService.
 */
package app.helper

import app.network.HttpMethod
import app.network.RouteService
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.internal.EMPTY_REQUEST

class BaseRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : RouteProvider {

    override fun buildHelperRequest(helperName: String): Request {
        // The helper name becomes one encoded path segment: "colors" gives
        // baseUrl/property/help/colors.
        val propertyHelpPath = baseUrl.newBuilder()
            .addPathSegment("property")
            .addPathSegment("help")
            .addPathSegment(helperName)
            .build()

        val routeBuilder = routeService.buildRequest(HttpMethod.POST.value, propertyHelpPath, null)
        // buildRequest gets a null body, so the empty body is set here; OkHttp needs a body for
        // POST.
        routeBuilder.post(EMPTY_REQUEST)
        // The WSSE header goes on before the session headers, on the same builder.
        routeService.withWsseHeader(routeBuilder)

        return routeService.withSessionHeaders(routeBuilder).build()
    }
}
