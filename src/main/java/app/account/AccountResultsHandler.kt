/*
 * Adapts AccountResultsListener to a settable lambda that gets each result and error unchanged,
 * without the reporting service; results arriving while resultCallback is null are dropped.
 */
package app.account

import eu.fenrifen.mbd.backend.models.account.ModelAccountResults

class AccountResultsHandler : AccountResultsListener {

    var resultCallback: ((filters: ModelAccountResults?, error: Error?) -> Unit)? = null

    override fun onAccountResults(service: AccountService, filters: ModelAccountResults?,
                                  error: Error?) {
        resultCallback?.invoke(filters, error)
    }
}
