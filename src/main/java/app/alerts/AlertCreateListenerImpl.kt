/*
 * Adapts a completion lambda to AlertCreateListener, passing results and error straight through
 * and dropping the service argument.
 */
package app.alerts

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class AlertCreateListenerImpl(private val completion : (ModelAlertsResults?,  Error?) -> Unit) : AlertCreateListener {
    override fun onCompleted(service : AlertService, results : ModelAlertsResults?, error : Error?) {
        completion(results, error)
    }
}
