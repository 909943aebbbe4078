package app.network

import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Builds the app's API requests: the method, URL and arguments with the common headers, then the
 * decorations a route asks for (the X-WSSE header, the session headers, the cache control).
 */
interface RouteService {
    fun buildRequest(method: String, url: HttpUrl, arguments: Map<String, Any?>?): Request.Builder

    fun withWsseHeader(builder: Request.Builder): Request.Builder

    fun withSessionHeaders(requestBuilder: Request.Builder): Request.Builder

    fun withCacheControl(request: Request.Builder, force: Boolean): Request.Builder
}
