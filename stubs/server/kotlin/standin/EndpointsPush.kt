package standin

/** Endpoints for the push registry and opening a notification. */
object EndpointsPush {
    fun register(server: StandInServer) {
    }
}
