package standin

/** Endpoints for contacting a seller or dealer, following, the messages inbox. */
object EndpointsContact {
    fun register(server: StandInServer) {
    }
}
