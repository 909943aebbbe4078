package app.analytics

import android.content.Context
import eu.fenrifen.mbd.backend.models.account.ModelMainUser

/**
 * One analytics back end. ServiceGroup fans every call out to the services added to it, in the
 * order they were added.
 */
interface AnalyticsService {
    fun start()
    fun initialize(context: Context)
    fun stop()
    fun trackEvent(event: TrackingEvent)
    fun setUser(user: ModelMainUser, userId: Int?)
    /** Ties the analytics installation token to a user id; services that keep no user data ignore it. */
    fun setUserProperty(userId: String, token: String) = Unit
    /** Forgets the signed-in user after a logout; services that keep no user data ignore it. */
    fun reset() = Unit
}
