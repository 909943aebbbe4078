// Stand-in for the AT-Internet (Xiti) tracker, an outside SDK that is not served here. It is one
// AnalyticsService in the ServiceGroup; it sends nothing anywhere and keeps no state.
package app.analytics

import android.content.Context
import eu.fenrifen.mbd.backend.models.account.ModelMainUser

class XitiTracker : AnalyticsService {
    override fun start() {}
    override fun initialize(context: Context) {}
    override fun stop() {}
    override fun trackEvent(event: TrackingEvent) {}
    override fun setUser(user: ModelMainUser, userId: Int?) {}
}
