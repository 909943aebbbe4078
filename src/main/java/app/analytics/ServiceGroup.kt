/*
 * Acts as a single `AnalyticsService` that forwards every call to each added service, in the order
 * they were added. For `trackEvent`, each service is filtered through `shouldHandle` first.
 * `addService` does not call `initialize`, so services must be added before the group is
 * initialized.
 */
package app.analytics

import android.content.Context
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import java.util.ArrayList

class ServiceGroup : AnalyticsService {
    /**
     * Insertion order decides the call order, and a service added twice is called twice.
     */
    private var services = ArrayList<AnalyticsService>()

    fun addService(service: AnalyticsService) {
        services.add(service)
    }

    override fun start() = services.forEach { it.start() }
    override fun initialize(context: Context) = services.forEach { it.initialize(context) }
    override fun stop() = services.forEach { it.stop() }
    override fun trackEvent(event: TrackingEvent) =
        services.forEach { service -> if (service.shouldHandle(event)) service.trackEvent(event) }
    override fun setUser(user: ModelMainUser, userId: Int?) =
        services.forEach { it.setUser(user, userId) }
    override fun setUserProperty(userId: String, token: String) =
        services.forEach { it.setUserProperty(userId, token) }
    override fun reset() = services.forEach { it.reset() }
}
