package price

import app.network.HttpMethod
import app.network.RouteService
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Builds the request for the app's entry on the server. The path is not in the sources:
 * app/info.json under the API base is chosen here.
 */
class PriceRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) {
    fun buildAppInfoRequest(): Request {
        val url = baseUrl.newBuilder().addPathSegment("app").addPathSegment("info.json").build()
        val builder = routeService.buildRequest(HttpMethod.GET.value, url, null)
        return routeService.withWsseHeader(builder).build()
    }
}
