package standin

/** Endpoints for selection (favourites), saved searches (alerts), comparator. */
object EndpointsFavourites {
    fun register(server: StandInServer) {
    }
}
