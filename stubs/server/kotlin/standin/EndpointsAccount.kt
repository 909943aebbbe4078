package standin

/** Endpoints for my ads and their actions, options, address, notification settings, contact us. */
object EndpointsAccount {
    fun register(server: StandInServer) {
    }
}
