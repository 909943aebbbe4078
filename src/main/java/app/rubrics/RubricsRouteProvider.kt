package app.rubrics

import app.config.Configuration2
import app.network.HttpMethod
import app.network.RouteService
import mj.c0_2
import mj.d_2
import mj.w_2

class RubricsRouteProvider(
    private val baseUrl: w_2,
    private val routeService: RouteService,
    private val configuration: Configuration2
) : RubricsRoutes {
    override fun buildRubricsRequest(force: Boolean): c0_2 {
        val languageCode = configuration.language.code
        // The path is rubrics/<language code>/<rubricsName>.json, e.g. "en" and "main" give
        // rubrics/en/main.json.
        val rubricsPath = baseUrl.j()
            .a("rubrics")
            .a(languageCode)
            .a("${configuration.rubricsName}.json")
            .e()

        val routeBuilder = routeService.newRequestBuilder(HttpMethod.GET.value, rubricsPath, null)
        // Only forced requests get c(d_2.n); no extras are applied here.
        if (force) {
            routeBuilder.c(d_2.n)
        }
        return routeService.applyDefaults(routeBuilder).b()
    }
}
