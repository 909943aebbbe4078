package standin

import standin.StandInServer.Companion.error
import standin.StandInServer.Companion.json

/**
 * Endpoints for the quotation form, carrier choice and finish (issue: Transport); the carriers of an
 * ad are EndpointsAd's. The form is the transport-form table, the same for every ad; a sent form
 * becomes a quotation in the transport-quotations table (in memory): {id, ad_id, form, carriers,
 * chosen, account_id, user_id}. The carriers offered for a quotation are those of its ad.
 */
object EndpointsTransport {
    fun register(server: StandInServer) {
        val data = server.data
        // The form of an ad (QuotationFormApiDTO).
        server.route("GET", "transport/quotation/form/{id}.json") { req ->
            if (EndpointsAd.ad(data, req.params["id"]!!) == null) return@route error(404, 404, "no classified ${req.params["id"]}")
            json(mapOf("fields" to form(data), "xiti" to null))
        }
        // The sent form ({"form": {code: value}}): the first mandatory field left empty is refused under its
        // code, else a new quotation ({id}).
        server.route("POST", "transport/quotation/form/{id}.json") { req ->
            val adId = req.params["id"]!!
            if (EndpointsAd.ad(data, adId) == null) return@route error(404, 404, "no classified $adId")
            val values = ((req.json() as? Map<*, *>)?.get("form") as? Map<*, *>).orEmpty()
            form(data).firstOrNull { it["mandatory"] == true && it["type"] != "BTN" && values[it["code"]]?.toString().isNullOrBlank() }?.let {
                return@route json(mapOf("error" to mapOf("code" to it["code"], "message" to "RequiredFields")), 400)
            }
            val quotations = quotations(data)
            val id = (quotations.keys.maxOfOrNull { it.toInt() } ?: 5000) + 1
            quotations["$id"] = mutableMapOf("id" to id, "ad_id" to adId.toInt(), "form" to values, "carriers" to emptyList<Int>())
            json(mapOf("id" to id))
        }
        // The carriers offered for a quotation (CarriersListApiDTO).
        server.route("GET", "transport/quotation/{id}/choice.json") { req ->
            val quotation = quotations(data)[req.params["id"]] ?: return@route error(404, 404, "no quotation ${req.params["id"]}")
            json(mapOf("carriers" to offered(data, quotation).map { mapOf("transport_id" to it["transport_id"], "description" to it["description"]) }))
        }
        // The carriers chosen ({"carriers": [ids]}): kept; a quotation of no signed-in user waits for finish
        // (need_login), one of a signed-in user is sent to them at once.
        server.route("POST", "transport/quotation/{id}/choice.json") { req ->
            val quotation = quotations(data)[req.params["id"]] ?: return@route error(404, 404, "no quotation ${req.params["id"]}")
            val ids = ((req.json() as? Map<*, *>)?.get("carriers") as? List<*>).orEmpty().map(::int)
            val offered = offered(data, quotation).associateBy { int(it["transport_id"]) }
            if (ids.isEmpty() || ids.any { it !in offered }) return@route error(400, 400, "carriers $ids not offered")
            quotation["carriers"] = ids
            val user = EndpointsAuth.user(data, req)
            if (user != null) {
                val accountUser = (user["account_users"] as List<*>).first() as Map<*, *>
                quotation["user_id"] = int(user["user_id"])
                quotation["account_id"] = int((accountUser["account"] as Map<*, *>)["id"])
            }
            json(mapOf("message" to ids.joinToString(", ") { offered[it]!!["description"].toString() }, "need_login" to (user == null)))
        }
        // Finishing as the signed-in user (form accountId, userId): the quotation is sent to its carriers.
        server.route("POST", "transport/quotation/{id}/finish.json") { req ->
            val quotation = quotations(data)[req.params["id"]] ?: return@route error(404, 404, "no quotation ${req.params["id"]}")
            EndpointsAuth.withUser(data, req) { user ->
                val accounts = (user["account_users"] as List<*>).map { int(((it as Map<*, *>)["account"] as Map<*, *>)["id"]).toString() }
                val chosen = quotation["carriers"] as List<*>
                when {
                    req.form["userId"] != int(user["user_id"]).toString() || req.form["accountId"] !in accounts -> error(403, 403, "not this user's account")
                    chosen.isEmpty() -> error(400, 400, "no carrier chosen")
                    else -> {
                        quotation["user_id"] = int(user["user_id"])
                        quotation["account_id"] = req.form["accountId"]!!.toInt()
                        val names = offered(data, quotation).filter { int(it["transport_id"]) in chosen }.map { it["description"] }
                        json(mapOf("message" to names.joinToString(", "), "need_login" to false))
                    }
                }
            }
        }
    }

    private fun int(value: Any?) = (value as Number).toInt()

    @Suppress("UNCHECKED_CAST")
    private fun form(data: StandInData) = data.table<List<Map<String, Any?>>>("transport-form")

    fun quotations(data: StandInData): MutableMap<String, MutableMap<String, Any?>> {
        if (data.table<Any?>("transport-quotations") == null) data.set("transport-quotations", mutableMapOf<String, Any?>())
        return data.table("transport-quotations")
    }

    @Suppress("UNCHECKED_CAST")
    private fun offered(data: StandInData, quotation: Map<String, Any?>) =
        data.table<Map<String, Any?>?>("ad-carriers")?.get(quotation["ad_id"].toString()) as? List<Map<String, Any?>> ?: emptyList()
}
