package location

import okhttp3.Request

/** Builds the regions, address autocomplete and phone prefix requests. */
interface RouteProvider {
    fun buildRegionsRequest(countryCode: String): Request

    fun buildAutocompleteRequest(countryId: String, value: String): Request

    fun buildPrefixRequest(countryId: String): Request
}
