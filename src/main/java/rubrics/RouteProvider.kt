package rubrics

import okhttp3.Request

/** Builds the request for the home rubrics file. */
interface RouteProvider {
    fun createRequest(refresh: Boolean): Request
}
