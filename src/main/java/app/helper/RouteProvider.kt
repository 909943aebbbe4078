package app.helper

import okhttp3.Request

/** Builds the request for a field's help items. */
interface RouteProvider {
    fun buildHelperRequest(helperName: String): Request
}
