/*
 * Forwards loaded filters and any error to a settable lambda, dropping the SearchClient argument,
 * and does nothing while callback is null.
 */
package app.search

import eu.fenrifen.mbd.backend.models.ModelFilter

class CallbackFilterListener : FiltersCallback {
    var callback: ((filters: List<ModelFilter>?, error: Error?) -> Unit)? = null
    override fun onFiltersLoaded(service: SearchClient, filters: List<ModelFilter>?, error: Error?) {
        callback?.invoke(filters, error)
    }
}
