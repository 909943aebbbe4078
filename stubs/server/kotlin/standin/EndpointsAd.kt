package standin

import standin.StandInServer.Companion.error
import standin.StandInServer.Companion.json

/**
 * Endpoints for the ad page, its preview and carriers list (issue: Ad detail). An ad is its record
 * in the classifieds table with the page-only fields of the ad-details table (same ids) laid over.
 */
object EndpointsAd {
    fun register(server: StandInServer) {
        val data = server.data
        // The public ad page (ModelClassified).
        server.route("GET", "classified/{id}.json") { req ->
            ad(data, req.params["id"]!!)?.let { json(withImageUrls(it, req)) } ?: error(404, 404, "no classified ${req.params["id"]}")
        }
        // The carriers that can move the ad (ShippingCarriersApiDTO), from the ad-carriers table by ad id.
        server.route("GET", "transport/carriers/{id}.json") { req ->
            val id = req.params["id"]!!
            if (ad(data, id) == null) return@route error(404, 404, "no classified $id")
            val carriers = data.table<Map<String, Any?>?>("ad-carriers")?.get(id) ?: emptyList<Any>()
            json(mapOf("classified_id" to id.toInt(), "carriers" to carriers))
        }
    }

    /** Image paths of the tables are made addresses on this server, as the request reached it. */
    private fun withImageUrls(ad: Map<String, Any?>, req: StandInServer.Request): Map<String, Any?> {
        val base = "http://${req.header("host")}${StandInServer.BASE_PATH}/"
        fun url(path: Any?) = (path as? String)?.let { if (it.startsWith("http")) it else base + it }
        return ad + listOf("image", "images", "original_images").filter { it in ad }.associateWith { key ->
            (ad[key] as? List<*>)?.map(::url) ?: url(ad[key])
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun ad(data: StandInData, id: String): Map<String, Any?>? {
        val base = data.table<Map<String, Any?>?>("classifieds")?.get(id) as? Map<String, Any?> ?: return null
        val details = data.table<Map<String, Any?>?>("ad-details")?.get(id) as? Map<String, Any?> ?: emptyMap()
        return base + details
    }
}
