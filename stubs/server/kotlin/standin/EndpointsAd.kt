package standin

/** Endpoints for the ad page, its preview and carriers list (issue: Ad detail). */
object EndpointsAd {
    fun register(server: StandInServer) {
    }
}
