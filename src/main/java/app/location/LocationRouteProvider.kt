/*
 * Builds authenticated OkHttp GET requests under baseUrl for the location endpoints. Each builder
 * appends its own path segments and passes its query arguments to routeService.buildRequest, then
 * adds the WSSE header through routeService before building.
 */
package app.location

import app.network.HttpMethod
import app.network.RouteService
import location.RouteProvider
import okhttp3.HttpUrl
import okhttp3.Request

class LocationRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : RouteProvider {

    override fun buildRegionsRequest(
        countryCode: String
    ): Request {
        // No arguments are passed, so the country code travels only in the path, for example
        // baseUrl/countries/{countryCode}/regions.json. addPathSegment encodes the code as a
        // single segment.
        val urlBuilder = routeService.buildRequest(
            method = HttpMethod.GET.value,
            url = baseUrl.newBuilder()
                .addPathSegment("countries")
                .addPathSegment(countryCode)
                .addPathSegment("regions.json")
                .build(),
            arguments = null
        )

        // withWsseHeader is called inside routeService's scope, and all three builders finish the
        // same way before build().
        return with(routeService) {
            withWsseHeader(urlBuilder).build()
        }
    }

    override fun buildAutocompleteRequest(
        countryId: String,
        value: String
    ): Request {
        // Both the country id and the typed text are passed as arguments rather than path
        // segments, so the path stays autocomplete/address.json.
        val urlBuilder = routeService.buildRequest(
            method = HttpMethod.GET.value,
            url = baseUrl.newBuilder()
                .addPathSegment("autocomplete")
                .addPathSegment("address.json")
                .build(),
            arguments = mapOf(
                "countryId" to countryId,
                "value" to value
            )
        )

        return with(routeService) {
            withWsseHeader(urlBuilder).build()
        }
    }

    override fun buildPrefixRequest(
        countryId: String
    ): Request {
        // Uses the key "id" for the country, unlike "countryId" in the autocomplete request.
        val urlBuilder = routeService.buildRequest(
            method = HttpMethod.GET.value,
            url = baseUrl.newBuilder()
                .addPathSegment("registration")
                .addPathSegment("prefix-by-country")
                .build(),
            arguments = mapOf("id" to countryId)
        )

        return with(routeService) {
            withWsseHeader(urlBuilder).build()
        }
    }
}
