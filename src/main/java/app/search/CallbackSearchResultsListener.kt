/*
 * Forwards loaded search results and any error to a settable lambda, dropping the SearchClient
 * argument, and does nothing while callback is null.
 */
package app.search

import eu.fenrifen.mbd.backend.models.ModelSearchResults

class CallbackSearchResultsListener : SearchResultsCallback {
    var callback: ((searchResults: ModelSearchResults?, error: Error?) -> Unit)? = null
    override fun onSearchResultsLoaded(service: SearchClient, searchResults: ModelSearchResults?, error: Error?) {
        callback?.invoke(searchResults, error)
    }
}
