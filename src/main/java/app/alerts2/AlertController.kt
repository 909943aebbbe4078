package app.alerts2

import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

/** The saved-search alerts: create, edit, send, delete and reload; results go to the callback. */
interface AlertController {
    fun addAlert(alert: ModelAlert, callback: AlertCallback?)

    fun updateAlert(alert: ModelAlert, callback: AlertCallback?)

    fun sendAlert(alert: ModelAlert, callback: AlertCallback?)

    fun deleteAlerts(alerts: List<Int>, callback: AlertCallback?)

    fun refreshAlerts(refreshed: Boolean, callback: AlertCallback?)
}

/** Each member answers one AlertController call; a listener overrides only those it waits for. */
interface AlertCallback {
    fun onAdded(alert: ModelAlert?, error: Error?) {}

    fun onUpdated(alert: ModelAlert?, error: Error?) {}

    fun onSent(alert: ModelAlert?, error: Error?) {}

    fun onDeleted(alerts: List<Int>?, error: Error?) {}

    fun onRefreshed(results: ModelAlertsResults?, error: Error?) {}
}
