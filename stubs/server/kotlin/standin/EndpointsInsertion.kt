package standin

import standin.StandInServer.Companion.error
import standin.StandInServer.Companion.json

/**
 * Endpoints for posting and editing an ad: rubric forms and brands for the draft, the paid options
 * a draft can take, the price list, the ad's creation / edit (into the classifieds table, so a new
 * ad shows in search and in my ads) and its images (temporary upload, then attached to the ad).
 */
object EndpointsInsertion {
    private var nextTempImage = 1

    fun register(server: StandInServer) {
        val data = server.data

        // The rubric's form (its properties per classified type), asked for once the rubric is picked.
        server.route("GET", "rubrics/{id}.json") { req ->
            data.table<Map<String, Any?>>("insertion-rubrics")[req.params["id"]]?.let { json(it) }
                ?: error(404, 404, "no rubric ${req.params["id"]}")
        }
        // The brands of one rubric, per catalog type, from the synced brand list.
        server.route("GET", "brands/{id}.json") { req ->
            val rubricId = req.params["id"]!!.toInt()
            json(mapOf("id" to rubricId, "brand_catalogs" to brandCatalogs(data, rubricId), "syncDate" to null))
        }
        // The paid options a draft can take: creation or edition items only.
        server.route("POST", "classified/options.json") { req ->
            val draft = req.json() as? Map<*, *> ?: return@route error(400, 400, "no draft")
            val creation = draft["isForCreation"] != false
            val results = data.table<Map<String, Any?>>("insertion-options")
            val options = (results["options"] as List<*>).map { option ->
                option as Map<*, *>
                option + ("items" to (option["items"] as List<*>).filter { item ->
                    (item as Map<*, *>)[if (creation) "for_creation" else "for_edition"] == true
                })
            }.filter { (it["items"] as List<*>).isNotEmpty() }
            json(results + ("options" to options))
        }
        // The insertion price table of a rubric and classified type.
        server.route("POST", "prices") { req ->
            val body = req.json() as? Map<*, *> ?: return@route error(400, 400, "no body")
            val rubricId = (body["rubric_id"] as? Number)?.toInt().toString()
            val rows = (data.table<Map<String, Map<String, List<List<String>>>>>("insertion-prices")[rubricId]
                ?.get(body["classified_type"])) ?: return@route error(404, 404, "no prices")
            fun cell(text: String, type: String = "B1") = mapOf("type" to type, "properties" to mapOf("content" to text))
            json(mapOf(
                "has_non_free_price" to rows.any { it[1] != "0" },
                "title_price_list" to cell(rows[0][0], "H3"),
                "prices" to rows.drop(1).map { row -> row.map { cell(it) } }
            ))
        }
        // A new ad of the signed-in user's account: into the classifieds (search) and the user's ads.
        server.route("POST", "classified.json") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                val draft = req.json() as? Map<*, *> ?: return@withUser error(400, 400, "no draft")
                val ads = classifieds(data)
                val id = (ads.keys.mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 0) + 1
                val ad = adFrom(data, id, draft, null, account(user, req))
                    ?: return@withUser error(400, 400, "missing required property")
                ads[id.toString()] = ad
                data.set("classifieds", ads)
                EndpointsAccount.ads(data, user).add(myAd(ad).toMutableMap())
                json(mapOf("id" to id, "xiti" to null))
            }
        }
        server.route("PATCH", "front/admin/classified/{id}/edit") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                val id = req.params["id"]!!
                val ads = classifieds(data)
                val old = editable(data, id) ?: return@withUser error(404, 404, "no classified $id")
                val draft = req.json() as? Map<*, *> ?: return@withUser error(400, 400, "no draft")
                val ad = adFrom(data, id.toInt(), draft, old, account(user, req))
                    ?: return@withUser error(400, 400, "missing required property")
                ads[id] = ad
                data.set("classifieds", ads)
                EndpointsAccount.ads(data, user).replaceAll { if ((it["id"] as Number).toInt().toString() == id) (it + myAd(ad)).toMutableMap() else it }
                json(mapOf("id" to id.toInt(), "xiti" to null))
            }
        }
        // An ad in the form the edit wizard starts from (ModelEditClassified).
        server.route("GET", "front/admin/classified/{id}/edit") { req ->
            val ad = editable(data, req.params["id"]!!) ?: return@route error(404, 404, "no classified")
            val images = ad["images"] as? List<*> ?: emptyList<Any>()
            json(mapOf(
                "id" to ad["id"], "rubric_id" to rubricId(ad), "tree_id" to rubricId(ad),
                "count_images" to images.size, "images" to images,
                "properties" to (ad["draft_properties"] ?: emptyMap<String, Any>()),
                "account_users" to (ad["draft_account_users"] ?: emptyList<Int>()),
                "type" to ad["type"], "address_id" to ((ad["address"] as? Map<*, *>)?.get("id") ?: 0),
                "options" to null, "allow_to_modify_rubric" to false, "xiti" to null
            ))
        }
        // A picture sent before the ad exists: kept under a temporary address the ad then takes.
        server.route("POST", "classified-image/tmp.json") { req ->
            if (!req.body.contains("name=\"image\"")) return@route error(400, 400, "no image part")
            json(listOf("https://img.example/tmp/${nextTempImage++}.jpg"))
        }
        // The ad's pictures by position ({"images": {"1": url, ...}}).
        server.route("POST", "classified-image/{id}.json") { req ->
            val ads = classifieds(data)
            val ad = ads[req.params["id"]] as? Map<*, *> ?: return@route error(404, 404, "no classified")
            val images = ((req.json() as? Map<*, *>)?.get("images") as? Map<*, *>).orEmpty()
                .entries.sortedBy { it.key.toString().toInt() }.map { it.value.toString() }
            ads[req.params["id"]!!] = ad + mapOf("images" to images, "image" to images.firstOrNull(), "nb_images" to images.size)
            data.set("classifieds", ads)
            json(emptyMap<String, Any>())
        }
    }

    /** The account the request acts for (X-AccountUserId among the user's account users). */
    private fun account(user: Map<String, Any?>, req: StandInServer.Request): Map<*, *>? =
        (user["account_users"] as List<*>).map { it as Map<*, *> }
            .firstOrNull { (it["id"] as Number).toInt().toString() == req.header("X-AccountUserId") }?.get("account") as? Map<*, *>

    /** The ad as a row of my ads, online from its posting. */
    private fun myAd(ad: Map<String, Any?>): Map<String, Any?> = mapOf(
        "id" to ad["id"], "type" to ad["type"], "state" to "online", "title" to ad["title"],
        "rubric" to (ad["rubric"] as? Map<*, *>)?.get("title"), "nb_images" to ad["nb_images"],
        "creation_date" to java.text.SimpleDateFormat("dd/MM/yyyy").format(java.util.Date()),
        "str_price" to (ad["price"] as? Number)?.toLong()?.toString(), "display_ht" to true, "active_options" to ad["active_options"]
    )

    private fun classifieds(data: StandInData): MutableMap<String, Any?> =
        (data.table<Map<String, Any?>>("classifieds") ?: emptyMap()).toMutableMap()

    /** The ad to edit: in the classifieds, or one of my ads kept in its full form (table insertion-edits). */
    private fun editable(data: StandInData, id: String): Map<*, *>? =
        classifieds(data)[id] as? Map<*, *> ?: data.table<Map<String, Any?>>("insertion-edits")?.get(id) as? Map<*, *>

    private fun rubricId(ad: Map<*, *>): Any? = (ad["rubric"] as? Map<*, *>)?.get("id") ?: ad["rubric_id"]

    private fun brandCatalogs(data: StandInData, rubricId: Int): List<Map<String, Any>> {
        val types = data.table<List<Map<String, Any?>>>("classified-types").associate { (it["id"] as Number).toInt() to it["type"] }
        val byType = linkedMapOf<Any?, MutableList<Map<String, Any?>>>()
        data.table<List<Map<String, Any?>>>("brands-ag-ag").forEach { brand ->
            (brand["rubrics"] as List<*>).map { it as Map<*, *> }.filter { (it["id"] as Number).toInt() == rubricId }
                .flatMap { it["catalog_types"] as List<*> }
                .forEach { byType.getOrPut(types[(it as Number).toInt()]) { mutableListOf() }.add(mapOf("id" to brand["id"], "title" to brand["name"])) }
        }
        return byType.map { (type, brands) -> mapOf("type" to type!!, "brands" to brands) }
    }

    /**
     * The ad (classified/{id}.json form) a posted draft makes: its rubric, type, address and
     * properties, the brand and model as its title; null when a mandatory property of the
     * rubric's form is missing. [account] owns it; an edit keeps the rest of [old].
     */
    private fun adFrom(data: StandInData, id: Int, draft: Map<*, *>, old: Map<*, *>?, account: Map<*, *>?): Map<String, Any?>? {
        val rubricId = (draft["rubricId"] as Number).toInt()
        val form = data.table<Map<String, Any?>>("insertion-rubrics")[rubricId.toString()] as? Map<*, *>
        val typeId = data.table<List<Map<String, Any?>>>("classified-types").firstOrNull { it["type"] == draft["type"] }?.get("id")
        val fields = ((form?.get("property_catalogs") as? List<*>)?.map { it as Map<*, *> }
            ?.firstOrNull { (it["type"] as Number) == typeId }?.get("properties") as? List<*>).orEmpty().map { it as Map<*, *> }
        val properties = (draft["properties"] as? Map<*, *>).orEmpty()
        if (fields.any { it["mandatory"] == true && properties[it["code"]]?.toString().isNullOrBlank() }) return null
        val brand = properties["marque"]?.let { value ->
            brandCatalogs(data, rubricId).flatMap { it["brands"] as List<*> }.map { it as Map<*, *> }
                .firstOrNull { it["id"].toString().removeSuffix(".0") == value.toString().removeSuffix(".0") }?.get("title") ?: value
        }
        val title = listOfNotNull(brand, properties["modele"]).joinToString(" ").ifBlank { form?.get("title") ?: "" }
        val address = draft["address"] as? Map<*, *>
        val images = old?.get("images") as? List<*> ?: emptyList<Any>()
        return (old.orEmpty() as Map<String, Any?>) + mapOf(
            "id" to id,
            "title" to title,
            "price" to (properties["price"] as? Number ?: properties["price"]?.toString()?.toFloatOrNull()),
            "rubric" to mapOf("id" to rubricId, "title" to form?.get("title")),
            "rubric_id" to rubricId,
            "type" to draft["type"],
            "location" to listOfNotNull(address?.get("zip_code") ?: address?.get("zipCode"), address?.get("town")).joinToString(" "),
            "address" to address,
            "images" to images,
            "nb_images" to images.size,
            "account" to (old?.get("account") ?: account?.let { mapOf("id" to it["id"], "is_pro" to it["is_pro"], "company" to it["company"]) }),
            "active_options" to (draft["options"] as? List<*>).orEmpty().map { (it as Map<*, *>)["option_type_id"] },
            "draft_properties" to properties,
            "draft_account_users" to draft["account_users"]
        )
    }
}
