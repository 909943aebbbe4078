package app.alerts2

import eu.fenrifen.mbd.backend.models.ModelAlert

/** The saved-search alerts: create, edit, send, delete and reload; results go to the callback. */
interface AlertController {
    fun addAlert(alert: ModelAlert, callback: AlertCallback?)

    fun updateAlert(alert: ModelAlert, callback: AlertCallback?)

    fun sendAlert(alert: ModelAlert, callback: AlertCallback?)

    fun deleteAlerts(alerts: List<Int>, callback: AlertCallback?)

    fun refreshAlerts(refreshed: Boolean, callback: AlertCallback?)
}
