package countries

import app.network.HttpMethod
import app.network.RouteService
import mj.c0_2
import mj.d_2
import mj.w_2

class CountriesRouteProvider(
    private val baseUrl: w_2,
    private val routeService: RouteService
) : RouteProvider {
    override fun buildRequest(forceRefresh: Boolean): c0_2 {
        val url = baseUrl
            .j()
            .a("countries.json")
            .e()

        val builder = routeService.newRequest(HttpMethod.GET.value, url, null)
        // Only a forced refresh adds d_2.n; otherwise the builder is prepared unchanged.
        if (forceRefresh) builder.c(d_2.n)
        return routeService.prepare(builder).b()
    }
}
