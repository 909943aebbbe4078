package torrerel

import okhttp3.Request

/** Builds the request for the brands file. */
interface RouteProvider {
    fun createRequest(refresh: Boolean): Request
}
