/*
 * Forwards the deleted ids and the error from DeleteAlertsListener to a completion lambda,
 * ignoring the service.
 */
package app.alerts

class DeleteAlertsListenerImpl(private val completion : (List<Int>?, Error?) -> Unit) : DeleteAlertsListener {
    override fun onCompleted(service : AlertService, alerts : List<Int>?, error : Error?) {
        completion(alerts, error)
    }
}
