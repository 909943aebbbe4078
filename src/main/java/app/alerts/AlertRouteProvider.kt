/*
 * Builds the OkHttp requests for saved-search alerts.
 */
package app.alerts

import eu.fenrifen.mbd.backend.models.ModelAlert
import okhttp3.Request

/** Builds the saved-search alert requests. */
interface AlertRouteProvider {
    /**
     * Builds a single request for the whole list of ids.
     */
    fun deleteAlertsRequest(alertsToDelete: List<Int>): Request

    fun alertRequest(id: Int): Request

    fun syncAlertsRequest(alertsToCreate: List<ModelAlert>): Request
}
