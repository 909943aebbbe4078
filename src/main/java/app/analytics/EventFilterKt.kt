package app.analytics

// Every service currently handles every event.
internal fun AnalyticsService.shouldHandle(event: TrackingEvent): Boolean =
    true
