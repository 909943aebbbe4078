package standin

/** Endpoints for dealer directory, dealer page, locations. */
object EndpointsDealers {
    fun register(server: StandInServer) {
    }
}
