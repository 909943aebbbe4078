package countries

import okhttp3.Request

/** Builds the request for the countries file. */
interface RouteProvider {
    fun buildRequest(forceRefresh: Boolean): Request
}
