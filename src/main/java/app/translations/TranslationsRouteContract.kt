package app.translations

import okhttp3.Request

/** Builds the request for the translations file. */
interface TranslationsRouteContract {
    fun buildTranslationsRequest(refresh: Boolean): Request
}
