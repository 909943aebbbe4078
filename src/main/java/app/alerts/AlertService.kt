/*
 * Declares the server operations on saved-search alerts. Each listener has one onCompleted method
 * receiving the service, a nullable result and a nullable Error.
 */
package app.alerts

import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

/**
 * The saved-search alerts on the server; each call reports to its listener, which may be null.
 */
interface AlertService {
    /**
     * Alerts are named by their ids, and the listener gets back a nullable id list.
     */
    fun deleteAlerts(alerts: List<Int>, listener: DeleteAlertsListener?)

    fun getAlert(id: Int, listener: AlertByIdListener?)

    fun createAlert(alert: ModelAlert, listener: AlertCreateListener?)

    fun getAllAlerts(listener: AllAlertsListener?)

    fun updateAlert(alert: ModelAlert, listener: AlertUpdateListener?)
}

/**
 * Answers deleteAlerts.
 */
interface DeleteAlertsListener {
    fun onCompleted(service: AlertService, alerts: List<Int>?, error: Error?)
}

interface AlertByIdListener {
    fun onCompleted(service: AlertService, alert: ModelAlert?, error: Error?)
}

/**
 * Create, fetch-all and update listeners all receive ModelAlertsResults.
 */
interface AlertCreateListener {
    fun onCompleted(service: AlertService, results: ModelAlertsResults?, error: Error?)
}

interface AllAlertsListener {
    fun onCompleted(service: AlertService, results: ModelAlertsResults?, error: Error?)
}

interface AlertUpdateListener {
    fun onCompleted(service: AlertService, results: ModelAlertsResults?, error: Error?)
}
