package rubrics

import mj.c0_2
import mj.d_2
import mj.w_2
import app.network.HttpMethod
import routing.RouteService

class RubricsHomeRouteProvider(
        private val baseUrl: w_2,
        private val routeService: RouteService
) : RouteProvider {
    /**
     * Requests rubrics-home.json under the base URL, the same name the loader writes to.
     */
    override fun createRequest(refresh: Boolean): c0_2 {
        val url = baseUrl.j()
                .a("rubrics-home.json").e()
        val builder = routeService.newRequestBuilder(HttpMethod.GET.value, url, null)
        // Only refresh requests get the extra builder setting; other requests go out unchanged.
        if (refresh) {
            builder.c(d_2.n)
        }
        return routeService.prepare(builder).b()
    }
}
