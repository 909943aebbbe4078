package standin

/** Endpoints for carriers, quotation form, carrier choice. */
object EndpointsTransport {
    fun register(server: StandInServer) {
    }
}
