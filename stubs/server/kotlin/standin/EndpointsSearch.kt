package standin

/** Endpoints for search, filters, autocomplete, categories (issue: Search). */
object EndpointsSearch {
    fun register(server: StandInServer) {
    }
}
