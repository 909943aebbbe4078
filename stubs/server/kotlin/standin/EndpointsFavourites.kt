package standin

import standin.StandInServer.Companion.error
import standin.StandInServer.Companion.json
import standin.StandInServer.Companion.noContent

/**
 * Endpoints for selection (favourites), saved searches (alerts), comparator. Favourites and alerts
 * are kept per account (the X-AccountUserId header the app sends with a session); requests without
 * a session share the "guest" entry. Tables: favourites-selection (account -> ad ids), alerts
 * (account -> alerts in the app's ModelAlert form), comparator-properties (the ad keys compared).
 */
object EndpointsFavourites {
    private const val SELECTION = "favourites-selection"
    private const val ALERTS = "alerts"

    fun register(server: StandInServer) {
        val data = server.data

        fun owner(req: StandInServer.Request) = req.header("X-AccountUserId") ?: "guest"
        fun ads(): Map<String, Map<String, Any?>> = data.table<Map<String, Map<String, Any?>>?>("classifieds") ?: emptyMap()
        fun selection(owner: String): List<Int> =
            (data.table<Map<String, List<Number>>?>(SELECTION)?.get(owner) ?: emptyList()).map { it.toInt() }
        fun setSelection(owner: String, ids: List<Int>) =
            data.set(SELECTION, (data.table<Map<String, Any?>?>(SELECTION) ?: emptyMap()) + (owner to ids))
        // The body of add and delete: a JSON array of {"id": n} records.
        fun bodyIds(req: StandInServer.Request): List<Int> =
            (req.json() as? List<*>).orEmpty().mapNotNull { ((it as? Map<*, *>)?.get("id") as? Number)?.toInt() }

        server.route("POST", "selection/add.json") { req ->
            val ids = bodyIds(req)
            val unknown = ids.firstOrNull { ads()[it.toString()] == null }
            if (ids.isEmpty() || unknown != null) return@route error(404, 404, "no classified $unknown")
            setSelection(owner(req), (selection(owner(req)) + ids).distinct())
            json(ids.map { mapOf("id" to it) })
        }
        server.route("POST", "selection/delete.json") { req ->
            val ids = bodyIds(req)
            val kept = selection(owner(req))
            if (ids.isEmpty() || !kept.containsAll(ids)) return@route error(404, 404, "not in the selection: $ids")
            setSelection(owner(req), kept - ids.toSet())
            noContent()
        }
        // The favourites, most recent first, each marked as favourite, in the search results form.
        server.route("GET", "selection/list.json") { req ->
            val list = selection(owner(req)).reversed().mapNotNull { ads()[it.toString()]?.plus("favorite" to true) }
            json(mapOf("offset" to 0, "limit" to list.size, "classifieds" to list, "nb_results" to list.size))
        }

        fun alerts(owner: String): List<Map<String, Any?>> =
            data.table<Map<String, List<Map<String, Any?>>>?>(ALERTS)?.get(owner) ?: emptyList()
        fun setAlerts(owner: String, list: List<Map<String, Any?>>) =
            data.set(ALERTS, (data.table<Map<String, Any?>?>(ALERTS) ?: emptyMap()) + (owner to list))
        fun results(owner: String) = json(mapOf("alerts" to alerts(owner)))

        // An empty body lists the alerts; otherwise each alert sent is created (no id) or replaces
        // the one with its id.
        server.route("POST", "alert/sync.json") { req ->
            val who = owner(req)
            var list = alerts(who)
            for (sent in (req.json() as? List<*>).orEmpty().filterIsInstance<Map<String, Any?>>()) {
                val id = (sent["id"] as? Number)?.toInt()
                if (id != null && list.none { (it["id"] as Number).toInt() == id }) return@route error(404, 404, "no alert $id")
                val newId = id ?: ((data.table<Map<String, List<Map<String, Any?>>>?>(ALERTS) ?: emptyMap()).values.flatten()
                    .maxOfOrNull { (it["id"] as Number).toInt() } ?: 0) + 1
                val alert = sent + ("id" to newId)
                list = if (id == null) list + alert else list.map { if ((it["id"] as Number).toInt() == id) alert else it }
            }
            setAlerts(who, list)
            results(who)
        }
        server.route("GET", "alert/{id}.json") { req ->
            alerts(owner(req)).firstOrNull { (it["id"] as Number).toInt().toString() == req.params["id"] }?.let { json(it) }
                ?: error(404, 404, "no alert ${req.params["id"]}")
        }
        server.route("POST", "alert/delete.json") { req ->
            val ids = (req.json() as? List<*>).orEmpty().mapNotNull { (it as? Number)?.toInt() }
            val list = alerts(owner(req))
            if (ids.isEmpty() || ids.any { id -> list.none { (it["id"] as Number).toInt() == id } }) {
                return@route error(404, 404, "no alert among $ids")
            }
            setAlerts(owner(req), list.filterNot { (it["id"] as Number).toInt() in ids })
            noContent()
        }

        // The comparison of the ads asked for: one header per ad, one row per compared key (equal
        // when every ad has the same value); ads that are gone count as deleted.
        server.route("POST", "comparator") { req ->
            val asked = ((req.json() as? Map<*, *>)?.get("classifiedIds") as? List<*>).orEmpty().mapNotNull { (it as? Number)?.toInt() }
            val found = asked.mapNotNull { id -> ads()[id.toString()]?.let { id to it } }
            val favourites = selection(owner(req))
            val headers = found.associate { (id, ad) ->
                id.toString() to mapOf(
                    "id" to id, "title" to ad["title"], "accountId" to (ad["account"] as? Map<*, *>)?.get("id"),
                    "displayHt" to (ad["display_ht"] ?: false), "currencyCode" to ad["origin_currency_code"],
                    "price" to ad["price"], "currencySymbol" to ad["origin_currency_code"], "favorite" to (id in favourites)
                )
            }
            val keys = data.table<List<String>?>("comparator-properties") ?: emptyList()
            val rows = keys.associateWith { key ->
                val values = found.associate { (id, ad) -> id.toString() to (ad[key] as? Map<*, *>)?.get("title")?.toString().orEmpty().ifEmpty { ad[key]?.toString().orEmpty() } }
                mapOf(
                    "isPrice" to (key == "price"), "values" to values, "equal" to (values.values.toSet().size <= 1),
                    "propertyName" to key, "currencyCode" to found.firstOrNull()?.second?.get("origin_currency_code").takeIf { key == "price" }
                )
            }
            json(mapOf("classifieds" to mapOf(
                "headerInfos" to headers, "properties" to rows, "classifiedIds" to found.map { it.first },
                "existPropertyEqual" to rows.values.any { it["equal"] == true }, "nbDeleted" to asked.size - found.size
            )))
        }
    }
}
