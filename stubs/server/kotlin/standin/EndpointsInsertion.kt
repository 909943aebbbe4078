package standin

/** Endpoints for posting and editing an ad: prices, images, rubric forms. */
object EndpointsInsertion {
    fun register(server: StandInServer) {
    }
}
