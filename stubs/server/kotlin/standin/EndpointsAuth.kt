package standin

/** Endpoints for login, token refresh, forgotten password, sign-up, activation. */
object EndpointsAuth {
    fun register(server: StandInServer) {
    }
}
