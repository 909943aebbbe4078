package torrerel

import okhttp3.Request

/**
 * Builds the brands-file request; refresh asks the network rather than the cache.
 */
interface RouteProvider {
    fun createRequest(refresh: Boolean): Request
}
