package standin

import standin.StandInServer.Companion.error
import standin.StandInServer.Companion.json

/**
 * Endpoints for dealer directory, dealer page, locations. The dealers, their sorts and filters are
 * the table `dealers`; a dealer's ads are the classifieds whose account is the dealer. Following a
 * dealer is the contact area's (EndpointsContact).
 */
object EndpointsDealers {
    fun register(server: StandInServer) {
        val data = server.data
        // The fixed paths first: `dealers/{id}` would match them too.
        server.route("GET", "dealers/search.json") { req ->
            val query = DealerQuery(req.query)
            val found = sorted(query.select(dealers(data)), req.query["sort"])
            val page = found.drop(query.offset).take(query.limit)
            json(
                mapOf(
                    "offset" to query.offset, "limit" to query.limit,
                    "dealers" to page.map { withAdCount(data, it) },
                    "nb_results" to found.size, "nb_results_label" to "${found.size}",
                    "xiti" to null, "sorts" to table(data)["sorts"], "pub" to null
                )
            )
        }
        server.route("GET", "dealers/filters.json") { req -> json(mapOf("filters" to filters(data, DealerQuery(req.query)))) }
        server.route("GET", "dealers/{id}/filters.json") { req ->
            dealer(data, req.params["id"]!!) ?: return@route error(404, 404, "no dealer ${req.params["id"]}")
            json(mapOf("filters" to listOf<Any>()))
        }
        // One dealer (id, or id-addressId), with the page of its ads the query asks for.
        server.route("GET", "dealers/{id}") { req ->
            val dealer = dealer(data, req.params["id"]!!) ?: return@route error(404, 404, "no dealer ${req.params["id"]}")
            val ads = ads(data, dealer)
            val offset = req.query["offset"]?.toIntOrNull() ?: 0
            val limit = req.query["limit"]?.toIntOrNull() ?: 55
            json(
                withAdCount(data, dealer) + mapOf(
                    "offset" to offset, "limit" to limit,
                    "classifieds" to ads.drop(offset).take(limit),
                    "nb_classifieds" to ads.size, "sorts" to listOf<Any>(), "create_alert" to false
                )
            )
        }
    }

    /** A dealer search's parameters: page, and the values of `filter[...]`. */
    private class DealerQuery(params: Map<String, String>) {
        val offset = params["offset"]?.toIntOrNull() ?: 0
        val limit = params["limit"]?.toIntOrNull() ?: 55
        val filters = params.filterKeys { it.startsWith("filter[") }
            .mapKeys { it.key.removePrefix("filter[").removeSuffix("]") }
            .filterValues { it.isNotEmpty() }

        /** Keyword in name, activity, brands or description; region and activity among the values picked. */
        fun select(dealers: List<Map<String, Any?>>) = dealers.filter { d ->
            val text = filters["full_text"] ?: filters["keyword"]
            val words = listOf(d["name"], d["activity"], d["description"]) + (d["brands"] as? List<*>).orEmpty()
            (text == null || words.any { it?.toString()?.contains(text, ignoreCase = true) == true }) &&
                matches("facet_region", region(d)) && matches("activity", d["activity"])
        }

        private fun matches(key: String, value: Any?) = filters[key]?.split(',')?.contains(value?.toString()) ?: true
    }

    private fun table(data: StandInData): Map<String, Any?> = data.table("dealers")

    @Suppress("UNCHECKED_CAST")
    private fun dealers(data: StandInData) = table(data)["dealers"] as List<Map<String, Any?>>

    private fun dealer(data: StandInData, id: String) =
        dealers(data).firstOrNull { (it["id"] as Number).toInt().toString() == id.substringBefore('-') }

    private fun region(dealer: Map<String, Any?>) = (dealer["address"] as? Map<*, *>)?.get("state")

    private fun sorted(dealers: List<Map<String, Any?>>, sort: String?) = when (sort) {
        "name" -> dealers.sortedBy { it["name"].toString() }
        "nb_results" -> dealers.sortedByDescending { (it["nb_results"] as? Number)?.toInt() ?: 0 }
        else -> dealers
    }

    /** The dealer's ads: the classifieds of its account (a dealer's id is its account's). */
    private fun ads(data: StandInData, dealer: Map<String, Any?>): List<Any?> {
        val id = (dealer["id"] as Number).toInt()
        val classifieds = data.table<Map<String, Map<String, Any?>>?>("classifieds").orEmpty()
        return classifieds.values.filter { ad -> ((ad["account"] as? Map<*, *>)?.get("id") as? Number)?.toInt() == id }
    }

    private fun withAdCount(data: StandInData, dealer: Map<String, Any?>) = dealer + ("nb_results" to ads(data, dealer).size)

    /** The filters of the dealer list, their choices taken from the dealers, the ones in use selected. */
    @Suppress("UNCHECKED_CAST")
    private fun filters(data: StandInData, query: DealerQuery) =
        (table(data)["filters"] as List<Map<String, Any?>>).map { filter ->
            val id = filter["id"] as String
            val chosen = query.filters[id]
            val choices = when (id) {
                "facet_region" -> dealers(data).mapNotNull { region(it)?.toString() }
                "activity" -> dealers(data).mapNotNull { it["activity"]?.toString() }
                else -> listOfNotNull(chosen)
            }.distinct().sortedBy { it != chosen }
            filter + mapOf("values" to choices.map { mapOf("value" to it, "title" to it) }, "selected" to (chosen != null))
        }
}
