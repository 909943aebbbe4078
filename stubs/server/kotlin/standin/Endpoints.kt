// Stand-in API server: the endpoints the app calls, grouped by job (one file per area). Each answer is computed from
// the server's state (stubs/server/data) and the request.
package standin

import standin.StandInServer.Companion.error
import standin.StandInServer.Companion.json

object Endpoints {
    fun register(server: StandInServer) {
        sync(server)
        EndpointsSearch.register(server)
        EndpointsAd.register(server)
        EndpointsFavourites.register(server)
        EndpointsAuth.register(server)
        EndpointsAccount.register(server)
        EndpointsContact.register(server)
        EndpointsInsertion.register(server)
        EndpointsDealers.register(server)
        EndpointsTransport.register(server)
        EndpointsPush.register(server)
    }

    /** The files the start downloads: each is one data table, served whole. */
    private fun sync(server: StandInServer) {
        val data = server.data
        fun file(name: String) = data.table<Any?>(name)?.let { json(it) } ?: error(404, 404, "no $name")
        server.route("GET", "rubrics/{lang}/{name}.json") { file("rubrics-${it.params["name"]}") }
        server.route("GET", "classified-types") { file("classified-types") }
        server.route("GET", "countries.json") { file("countries") }
        server.route("GET", "rubrics-home.json") { file("rubrics-home") }
        server.route("GET", "translations.json") { file("translations") }
        server.route("GET", "brands/{group}/{name}.json") { file("brands-${it.params["group"]}-${it.params["name"]}") }
        server.route("GET", "activity-domains.json") { file("activity-domains") }
        // The home configuration (its interstitial slot), asked for once the main screen shows.
        server.route("GET", "home.json") { file("home") }
    }
}
