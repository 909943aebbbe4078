package app.helper

import app.network.HttpMethod
import app.network.RouteService
import mj.c0_2
import mj.w_2
import nj.b_2

class BaseRouteProvider(
    private val baseUrl: w_2,
    private val routeService: RouteService
) : RouteProvider {

    /**
     * The path is property/help/<helperName> under the base URL.
     */
    override fun buildHelperRequest(helperName: String): c0_2 {
        val propertyHelpPath = baseUrl.j()
            .a("property")
            .a("help")
            .a(helperName)
            .e()

        val routeBuilder = routeService.newRequestBuilder(HttpMethod.POST.value, propertyHelpPath, null)
        routeBuilder.i(b_2.d)
        // Defaults go on before extras, so applyExtras sees a builder with defaults already set.
        routeService.applyDefaults(routeBuilder)

        return routeService.applyExtras(routeBuilder).b()
    }
}
