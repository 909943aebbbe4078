/*
 * Turns alert calls into states for one listener. Each public method passes this object to the
 * AlertController as the callback. Successful deletes and updates are not reported directly but
 * start a reset refresh. Only the refresh result reaches the listener as AlertSuccessState. Every
 * kind of failure is reported as AlertFailureState.
 */
package favorites

import app.alerts2.AlertCallback
import app.alerts2.AlertController
import alerts.AlertListViewModel
import app.error.weak
import app.error.ErrorDefaults
import eu.fenrifen.mbd.backend.models.AlertFrequency
import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

/**
 * fetches, removes and updates alerts and reports
 * the outcome to its listener as an [AlertLogicState]
 **/
class AlertLogicController(
    viewModel: AlertListViewModel?,
    private val alertController: AlertController
) : AlertCallback {

    /**
     * Held through the weak() delegate and read with a safe call in every callback, so a missing
     * listener just drops the result.
     */
    var listener: AlertListView? by weak()

    fun fetchAlerts(reset: Boolean = false) {
        // reset is passed through unchanged; the outcome comes back in onRefreshed.
        alertController.refreshAlerts(reset, this)
    }

    override fun onUpdated(alert: ModelAlert?, e: Error?) {
        // Unlike the delete and refresh paths, e is passed through without a default here, so the
        // failure state gets null when only alert is missing.
        if (alert == null || e != null) {
            listener?.onStateChanged(this, AlertLogicState.AlertFailureState(e))
            return
        }
        // The listener learns of a successful update only through the following onRefreshed.
        fetchAlerts(true)
    }

    override fun onRefreshed(results: ModelAlertsResults?, e: Error?) {
        // Success needs both a non-null result and no error. Anything else is a failure, using
        // ErrorDefaults.defaultError when no error was given.
        if (results != null && e == null) {
            // ?: Unit keeps this a return even with no listener, so the failure line below never
            // runs on success.
            return listener?.onStateChanged(
                this,
                AlertLogicState.AlertSuccessState(result = results)
            ) ?: Unit
        }
        listener?.onStateChanged(this, AlertLogicState.AlertFailureState(e ?: ErrorDefaults.defaultError))
    }

    override fun onDeleted(results: List<Int>?, e: Error?) {
        if (results != null && e == null) {
            // The deleted ids are not inspected: any non-null list, even an empty one, triggers a
            // reset reload.
            return fetchAlerts(true)
        }
        listener?.onStateChanged(this, AlertLogicState.AlertFailureState(e ?: ErrorDefaults.defaultError))
    }

    /**
     * Send and add results are ignored here.
     */
    override fun onSent(alert: ModelAlert?, e: Error?) {}

    override fun onAdded(alert: ModelAlert?, e: Error?) {}

    fun removeAlerts(alerts: List<Int>) {
        alertController.deleteAlerts(alerts, this@AlertLogicController)
    }

    fun updateFrequency(alert: ModelAlert, newFrequency: AlertFrequency) {
        val updatedAlert = alert.withFrequency(newFrequency)
        // The result arrives in onUpdated.
        alertController.updateAlert(updatedAlert, this@AlertLogicController)
    }
}
