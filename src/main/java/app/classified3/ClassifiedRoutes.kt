package app.classified3

import okhttp3.Request

/** Builds the request for the classified types file. */
interface ClassifiedRoutes {
    fun buildRequest(forceRefresh: Boolean): Request
}
