package app.consent

/**
 * Told by ConsentManager whenever the consent SDK reports an event, so analytics can follow the
 * user's consent.
 */
interface ConsentListener {
    fun syncUserAnalytics()
}
