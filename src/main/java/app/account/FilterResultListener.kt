/*
 * Adapts FiltersListener to a settable lambda that gets each filter list and error unchanged;
 * results arriving while resultCallback is null are dropped.
 */
package app.account

import eu.fenrifen.mbd.backend.models.ModelFilter

class FilterResultListener : FiltersListener {

    var resultCallback: ((filters: List<ModelFilter>?, error: Error?) -> Unit)? = null

    override fun onFilterResult(service: AccountService, filters: List<ModelFilter>?,
                                error: Error?) {
        resultCallback?.invoke(filters, error)
    }
}
