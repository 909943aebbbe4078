package standin

import standin.StandInServer.Companion.json
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * Endpoints for search, filters, autocomplete, categories (issue: Search). Every answer is computed
 * from the classifieds table (id -> ad), the rubric trees (rubrics-*.json) and the request's
 * `filter[<id>]` values, sort, offset and limit.
 */
object EndpointsSearch {
    private val sorts = listOf("date_desc", "price_asc", "price_desc")
    private val catalogTypes = listOf("classified-direct", "classified-auction", "classified-location", "classified-research")

    fun register(server: StandInServer) {
        val data = server.data
        server.route("GET", "search.json") { req ->
            val offset = req.query["offset"]?.toIntOrNull() ?: 0
            val limit = req.query["limit"]?.toIntOrNull() ?: 55
            val found = search(data, filtersOf(req.query), req.query["sort"])
            json(mapOf(
                "offset" to offset, "limit" to limit,
                "classifieds" to found.drop(offset).take(limit),
                "nb_results" to found.size,
                "sorts" to sorts.map { mapOf("id" to it, "title" to it) },
                "create_alert" to true
            ))
        }
        server.route("GET", "filters.json") { req -> json(mapOf("filters" to filters(data, filtersOf(req.query), req))) }
        // Category suggestions for the typed text: the rubrics and ad titles that contain it.
        server.route("GET", "search/autocomplete.json") { req ->
            val text = req.query["text"].orEmpty().trim().lowercase()
            val titles = rubrics(data).map { it["title"] as String } + ads(data).map { it["title"] as String }
            json(if (text.isEmpty()) emptyList() else titles.filter { text in it.lowercase() }.distinct())
        }
        // The address filter's value autocomplete: the towns of the ads' addresses that start with the text.
        server.route("GET", "search/addresses.json") { req ->
            val text = req.query["value"].orEmpty().trim().lowercase()
            json(ads(data).mapNotNull { it["address"] as? Map<*, *> }
                .filter { (it["town"] as? String)?.lowercase()?.startsWith(text) == true }
                .distinctBy { it["town"] }
                .map { mapOf("value" to it["town"], "title" to "${it["town"]} (${it["zip_code"]})") })
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun ads(data: StandInData): List<Map<String, Any?>> =
        (data.table<Map<String, Map<String, Any?>>?>("classifieds") ?: emptyMap()).values.toList()

    @Suppress("UNCHECKED_CAST")
    private fun rubrics(data: StandInData): List<Map<String, Any?>> =
        listOf("rubrics-ag").flatMap { (data.table<Map<String, Any?>?>(it)?.get("rubrics") as? List<Map<String, Any?>>).orEmpty() }

    /** The `filter[<id>]` request values by filter id. */
    private fun filtersOf(query: Map<String, String>) =
        query.filterKeys { it.startsWith("filter[") && it.endsWith("]") }.mapKeys { it.key.removePrefix("filter[").removeSuffix("]") }

    private fun number(v: Any?) = (v as? Number)?.toDouble()

    /** The ads that match every filter, in the order of [sort] (nearest first for a location search, else newest). */
    fun search(data: StandInData, filters: Map<String, String>, sort: String?): List<Map<String, Any?>> {
        val parents = rubrics(data).associate { number(it["id"])?.toInt() to number(it["parent_id"])?.toInt() }
        var found = ads(data).filter { ad -> filters.all { (id, value) -> matches(ad, id, value, parents) } }
        val geoloc = filters["geoloc"]?.split("|")?.mapNotNull { it.toDoubleOrNull() }
        if (geoloc != null && geoloc.size == 3) {
            // "count|longitude|latitude": the count nearest ads that have a place.
            found = found.filter { number((it["address"] as? Map<*, *>)?.get("latitude")) != null }
                .sortedBy { distance(it, geoloc[1], geoloc[2]) }.take(geoloc[0].toInt())
        }
        return when (sort) {
            "price_asc" -> found.sortedBy { number(it["price"]) ?: Double.MAX_VALUE }
            "price_desc" -> found.sortedByDescending { number(it["price"]) ?: -1.0 }
            null -> if (geoloc != null) found else found.sortedByDescending { it["creation_date"] as? String }
            else -> found.sortedByDescending { it["creation_date"] as? String }
        }
    }

    private fun matches(ad: Map<String, Any?>, id: String, value: String, parents: Map<Int?, Int?>): Boolean {
        val values = value.split(",").filter { it.isNotEmpty() }
        return when (id) {
            "full_text", "keyword" -> {
                val text = listOf(ad["title"], ad["str_properties"], (ad["rubric"] as? Map<*, *>)?.get("title"))
                    .joinToString(" ").lowercase()
                value.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }.all { it in text }
            }
            "rubric_id" -> {
                // A rubric matches its own ads and those of the rubrics under it.
                val ids = generateSequence(number((ad["rubric"] as? Map<*, *>)?.get("id"))?.toInt()) { parents[it]?.takeIf { p -> p != 0 } }
                ids.any { it.toString() in values }
            }
            "facet_type" -> ad["type"] in values
            "id" -> number(ad["id"])?.toInt()?.toString() in values
            "price" -> {
                val bounds = value.split("|")
                val price = number(ad["price"]) ?: return false
                (bounds.getOrNull(0)?.toDoubleOrNull()?.let { price >= it } ?: true) &&
                    (bounds.getOrNull(1)?.toDoubleOrNull()?.let { price <= it } ?: true)
            }
            "autocomplete_address", "city" -> values.any { it.equals((ad["address"] as? Map<*, *>)?.get("town") as? String, true) }
            else -> true
        }
    }

    private fun distance(ad: Map<String, Any?>, longitude: Double, latitude: Double): Double {
        val address = ad["address"] as Map<*, *>
        val dLat = number(address["latitude"])!! - latitude
        val dLon = (number(address["longitude"])!! - longitude) * cos(Math.toRadians(latitude))
        return sqrt(dLat * dLat + dLon * dLon)
    }

    /**
     * The filters of a search, each carrying the value the request set for it ("selected", the
     * value first in its list or as its bounds): text, catalog type, rubric, price, address.
     */
    private fun filters(data: StandInData, set: Map<String, String>, req: StandInServer.Request): List<Map<String, Any?>> {
        fun filter(id: String, type: String, values: List<Map<String, Any?>>?, extra: Map<String, Any?> = emptyMap()): Map<String, Any?> {
            val current = set[id]
            // A set list value goes first among the choices, as the value the filter holds.
            val ordered = values?.sortedBy { if (current != null && it["value"].toString() in current.split(",")) 0 else 1 }
            return mapOf("id" to id, "type" to type, "title" to id, "editable" to true, "selected" to (current != null),
                "values" to ordered) + extra
        }
        val rubricValues = rubrics(data).map { mapOf("value" to number(it["id"])?.toInt().toString(), "title" to it["title"]) }
        val town = set["autocomplete_address"]
        val price = set["price"]?.split("|")
        return listOf(
            filter("full_text", "S", set["full_text"]?.let { listOf(mapOf("value" to it, "title" to it)) }),
            filter("facet_type", "L", catalogTypes.map { mapOf("value" to it, "title" to it) }),
            filter("rubric_id", "L", rubricValues),
            filter("price", "IR", null, mapOf("min" to price?.getOrNull(0)?.toLongOrNull(), "max" to price?.getOrNull(1)?.toLongOrNull())),
            filter("autocomplete_address", "L", town?.let { listOf(mapOf("value" to it, "title" to it)) }, mapOf(
                "autocomplete" to true,
                "api_url" to "http://${req.header("host")}${StandInServer.BASE_PATH}/search/addresses.json"
            ))
        )
    }
}
