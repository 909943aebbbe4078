package app.home2

import okhttp3.Request

/** Builds the request for the home configuration. */
interface RouteProvider {
    fun fetchHome(): Request
}
