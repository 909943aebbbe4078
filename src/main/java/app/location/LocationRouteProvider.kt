package app.location

import app.network.HttpMethod
import app.network.RouteService
import location.RouteProvider
import mj.c0_2
import mj.w_2

class LocationRouteProvider(
    private val baseUrl: w_2,
    private val routeService: RouteService
) : RouteProvider {

    /**
     * Only this route puts its argument, countryCode, into the URL itself. The other two routes
     * send theirs in params.
     */
    override fun buildRegionsRequest(
        countryCode: String
    ): c0_2 {
        val urlBuilder = routeService.newRequestBuilder(
            method = HttpMethod.GET.methodName(),
            url = baseUrl.j()
                .a("countries")
                .a(countryCode)
                .a("regions.json")
                .e(),
            params = null
        )

        // applyDefaults is called inside routeService's scope, and all three builders finish the
        // same way before b().
        return with(routeService) {
            urlBuilder.applyDefaults().b()
        }
    }

    override fun buildAutocompleteRequest(
        countryId: String,
        value: String
    ): c0_2 {
        val urlBuilder = routeService.newRequestBuilder(
            method = HttpMethod.GET.methodName(),
            url = baseUrl.j()
                .a("autocomplete")
                .a("address.json")
                .e(),
            params = mapOf(
                "countryId" to countryId,
                "value" to value
            )
        )

        return with(routeService) {
            urlBuilder.applyDefaults().b()
        }
    }

    override fun buildPrefixRequest(
        countryId: String
    ): c0_2 {
        val urlBuilder = routeService.newRequestBuilder(
            method = HttpMethod.GET.methodName(),
            url = baseUrl.j()
                .a("registration")
                .a("prefix-by-country")
                .e(),
            params = mapOf("id" to countryId)
        )

        return with(routeService) {
            urlBuilder.applyDefaults().b()
        }
    }
}
