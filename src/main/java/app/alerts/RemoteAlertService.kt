/*
 * Implements AlertService by building each request with routeProvider, enqueueing it on the
 * JsonClient, and relaying the callback to the optional listener together with this service.
 * Create, update and fetch-all all use the sync endpoint. Create and update send a one-element
 * list, fetch-all sends an empty list, and each decodes the reply as ModelAlertsResults. With a
 * null listener the request is still sent, but its outcome is dropped.
 */
package app.alerts

import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults
import network.JsonClient
import network.enqueue

class RemoteAlertService(
    private val routeProvider : AlertRouteProvider,
    private val dataLoader : JsonClient
) : AlertService {
    override fun deleteAlerts(alerts : List<Int>, listener : DeleteAlertsListener?) {
        val request = routeProvider.deleteAlertsRequest(alerts)

        // The response body is ignored; the listener receives the requested ids back, unless there
        // is an error.
        dataLoader.enqueueRaw(request){ _, error ->
            listener?.onCompleted(this, alerts.takeIf { error == null }, error)
        }
    }

    /**
     * Decodes the reply as a single ModelAlert rather than a results wrapper.
     */
    override fun getAlert(id : Int, listener : AlertByIdListener?) {
        val request = routeProvider.alertRequest(id)

        return dataLoader.enqueue(request, ModelAlert::class.java){ alert, error ->
            listener?.onCompleted(this, alert, error)
        }
    }

    override fun createAlert(alert : ModelAlert, listener : AlertCreateListener?) {
        val request = routeProvider.syncAlertsRequest(listOf(alert))

        return dataLoader.enqueue(request, ModelAlertsResults::class.java) { results, error ->
           listener?.onCompleted(this, results, error)
        }
    }

    override fun getAllAlerts(listener : AllAlertsListener?) {
        // An empty list makes the route provider send a zero-length body, which this call relies
        // on to fetch every alert.
        val request = routeProvider.syncAlertsRequest(listOf())

        return dataLoader.enqueue(request, ModelAlertsResults::class.java){ results, error ->
            listener?.onCompleted(this, results, error)
        }
    }

    override fun updateAlert(alert : ModelAlert, listener : AlertUpdateListener?) {
        val request = routeProvider.syncAlertsRequest(listOf(alert))

        return dataLoader.enqueue(request, ModelAlertsResults::class.java){ results, error ->
            listener?.onCompleted(this, results, error)
        }
    }
}
