/*
 * Keeps an in-memory copy of the alert list and passes create, send, delete and fetch requests to
 * AlertService, reporting each outcome through the optional AlertCallback. Adding and deleting
 * change the local list at once, before the service answers. Updating only replaces an entry in
 * the local list and never calls the service, while sending calls the service without touching the
 * list. Refreshing swaps in the fetched list, so it overrides any earlier local edits.
 */
package app.alerts2

import app.error.DescriptiveError
import app.alerts.AlertCreateListenerImpl
import app.alerts.AlertService
import app.alerts.AllAlertsListenerImpl
import app.alerts.AlertUpdateListenerImpl
import app.alerts.DeleteAlertsListenerImpl
import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults
import network.ApiException

class AlertsRepository(private val alertService: AlertService) : AlertController {

    /**
     * Never mutated in place: every change builds a new ModelAlertsResults and carries xitiParams
     * over unchanged.
     */
    private var results = ModelAlertsResults()

    override fun addAlert(alert: ModelAlert, callback: AlertCallback?) {
        // The alert joins the local list before the service answers, and is removed again if
        // creation then fails.
        results = ModelAlertsResults(results.alerts + alert, results.xitiParams)
        alertService.createAlert(alert, AlertCreateListenerImpl { newAlert: ModelAlertsResults?, error: Error? ->

            if(newAlert != null && error == null) {
                callback?.onAdded(alert, null)
            } else {
                // List minus removes only the first entry equal to alert; the error passed on may
                // be null when the service gave neither a result nor an error.
                results = ModelAlertsResults(results.alerts - alert, results.xitiParams)
                callback?.onAdded(null, error)
            }
        })
    }

    override fun updateAlert(alert: ModelAlert, callback: AlertCallback?) {

        // Matching uses ModelAlert equality on the whole object rather than the id, so the error
        // message names an id that was not itself compared.
        val safeIndex = results.alerts.indexOfFirst { return@indexOfFirst it == alert }
        if (safeIndex < 0) {
            callback?.onUpdated(null, DescriptiveError("Failed to find alert with id ${alert.id}"))
            return
        }
        results = ModelAlertsResults(results.alerts.toMutableList().also { it[safeIndex] = alert }, results.xitiParams)
        callback?.onUpdated(alert, null)
    }

    override fun sendAlert(alert: ModelAlert, callback: AlertCallback?) {
        alertService.updateAlert(alert, AlertUpdateListenerImpl { alertResult: ModelAlertsResults?, error: Error? ->
            if(alertResult != null && error == null) {
                callback?.onSent(alert, null)
                return@AlertUpdateListenerImpl
            }

            callback?.onSent(null, error)
        })
    }

    override fun deleteAlerts(alerts: List<Int>, callback: AlertCallback?) {

        // Each id filters the list once; ids with no matching alert leave it unchanged.
        alerts.forEach { alertId ->
            results = ModelAlertsResults(results.alerts.filterNot { it.id == alertId }, results.xitiParams)
        }

        alertService.deleteAlerts(alerts, DeleteAlertsListenerImpl { resultAlerts: List<Int>?, error: Error? ->

            if(resultAlerts != null
                || error is ApiException.StatusException && error.code == 204) {
                callback?.onDeleted(resultAlerts ?: alerts, null)
            } else {
                callback?.onDeleted(null, error)
            }
        })
    }

    override fun refreshAlerts(refreshed: Boolean, callback: AlertCallback?) {

        // With refreshed false the callback fires twice, first with the cached list and then with
        // the fetched one.
        if(!refreshed) {
            callback?.onRefreshed(results, null)
        }

        alertService.getAllAlerts(AllAlertsListenerImpl { result: ModelAlertsResults?, error: Error? ->
            if (result != null && error == null) {
                if(result != results) {
                    results = result
                }
                callback?.onRefreshed(result, null)
                return@AllAlertsListenerImpl
            }
            callback?.onRefreshed(null, error)
        }
        )

    }
}
