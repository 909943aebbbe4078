/*
 * Keeps push registrations in memory: PUT, given an x-api-key, replaces the device's entry; DELETE
 * drops it for that user, else 404.
 */
package standin

import standin.StandInServer.Companion.error
import standin.StandInServer.Companion.json

/** Endpoints for the push registry and opening a notification. */
object EndpointsPush {
    fun register(server: StandInServer) {
        // The registry keeps one entry per device token: {app, user, device, type}.
        val data = server.data
        fun devices(): MutableList<Map<String, String>> =
            data.table<List<Map<String, String>>?>("push-registrations").orEmpty().toMutableList()
        server.route("PUT", "registry/{app}/registration/user/{user}/device/{device}/type/{type}") { request ->
            if (request.header("x-api-key").isNullOrEmpty()) return@route error(401, 401, "no api key")
            val entry = request.params
            data.set("push-registrations", devices().filter { it["device"] != entry["device"] } + entry)
            json(entry)
        }
        server.route("DELETE", "registry/{app}/registration/user/{user}/device/{device}") { request ->
            val kept = devices()
            val left = kept.filter { !(it["device"] == request.params["device"] && it["user"] == request.params["user"]) }
            if (left.size == kept.size) return@route error(404, 404, "no such device")
            data.set("push-registrations", left)
            json(request.params)
        }
    }
}
