package torrerel

import app.config.Configuration2
import app.network.HttpMethod
import app.network.RouteService
import mj.c0_2
import mj.d_2
import mj.w_2

class UrlRouteProvider(private val baseUrl: w_2, private val routeService: RouteService, private val configuration: Configuration2) : RouteProvider {

    override fun createRequest(refresh: Boolean): c0_2 {
        val httpRoute = baseUrl.j().a("brands")
                .a(configuration.brandsGroup().pathSegment())
                .a(configuration.brandsFileName() + ".json").e()
        val builder = routeService.newRequestBuilder(HttpMethod.GET.value, httpRoute, null)

        // Only refresh requests add d_2.n to the builder.
        if (refresh) {
            builder.c(d_2.n)
        }

        return routeService.prepare(builder).b()
    }
}
