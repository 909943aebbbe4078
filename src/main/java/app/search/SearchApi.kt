package app.search

import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import okhttp3.HttpUrl
import okhttp3.Request

/** Builds the search, filters and autocomplete requests. */
interface SearchApi {
    fun fetchSearchResults(query: ModelSearchQuery): Request

    fun fetchSearchFilters(query: ModelSearchQuery): Request

    fun postAdRequest(apiPath: HttpUrl, query: String, queryParameterName: String, extraParams: Map<String, String>): Request

    fun fetchCategories(query: String): Request
}
