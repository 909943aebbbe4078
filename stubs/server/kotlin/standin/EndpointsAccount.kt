package standin

import standin.StandInServer.Companion.done
import standin.StandInServer.Companion.error
import standin.StandInServer.Companion.json
import standin.StandInServer.Companion.noContent

/**
 * Endpoints for my ads and their actions, options, address, notification settings, contact us.
 *
 * Tables: `account-ads` (user id -> the user's ads: ModelMyClassified's keys plus `type`, `state`
 * online/offline and `active_options`, the ids of the options on the ad), `account-options` (the
 * options page and the options on offer), `account-notifications` (user id -> kind -> on/off),
 * `account-contact-infos` (user id -> ModelContactUs, and `form`: the contact form's choices). The
 * my-ads actions change these tables; messages sent through the contact form are kept in the
 * in-memory table `account-contact-messages` (service id and body).
 */
object EndpointsAccount {
    private const val BASE = "front/admin/classified"
    private val TYPES = listOf("classified-direct", "classified-research", "classified-auction", "classified-location")
    private val SORTS = listOf("date-desc", "date-asc", "price-asc", "price-desc")

    fun register(server: StandInServer) {
        val data = server.data
        myAds(server, data)
        adActions(server, data)
        options(server, data)
        notifications(server, data)
        contactUs(server, data)
    }

    private fun userId(user: Map<String, Any?>) = (user["user_id"] as Number).toInt().toString()

    /** The user's rows in my ads (table account-ads, user id -> rows). */
    @Suppress("UNCHECKED_CAST")
    fun ads(data: StandInData, user: Map<String, Any?>): MutableList<MutableMap<String, Any?>> =
        data.table<MutableMap<String, Any?>>("account-ads").getOrPut(userId(user)) { mutableListOf<Any?>() }
            as MutableList<MutableMap<String, Any?>>

    /** The ad types the user's account works with (all four when the account names none). */
    @Suppress("UNCHECKED_CAST")
    private fun types(user: Map<String, Any?>): List<String> =
        ((user["account_users"] as? List<Map<String, Any?>>)?.firstOrNull()?.get("types") as? List<String>) ?: TYPES

    /** The ad as ModelMyClassified: its status and the actions its state allows. */
    private fun myAd(ad: Map<String, Any?>): Map<String, Any?> {
        val online = ad["state"] == "online"
        return ad - listOf("type", "state", "active_options") + mapOf(
            "status" to mapOf("label" to ad["state"]),
            "sticky" to if (online) listOf("edit", "offline", "delete", "options") else listOf("edit", "online", "delete"),
        )
    }

    private fun price(ad: Map<String, Any?>) = (ad["str_price"] as? String)?.filter { it.isDigit() }?.toLongOrNull() ?: 0L

    /** dd/MM/yyyy as a sortable yyyyMMdd. */
    private fun date(ad: Map<String, Any?>) = (ad["creation_date"] as? String)?.split('/')?.reversed()?.joinToString("") ?: ""

    /** The user's ads of [type] that pass the query's filters (filter[status]), in the query's sort. */
    private fun listed(data: StandInData, user: Map<String, Any?>, type: String, query: Map<String, String>): List<Map<String, Any?>> {
        val status = query["filter[status]"]
        val ads = ads(data, user).filter { it["type"] == type && (status == null || it["state"] == status) }
        return when (query["sort"] ?: SORTS.first()) {
            "date-asc" -> ads.sortedBy { date(it) }
            "price-asc" -> ads.sortedBy { price(it) }
            "price-desc" -> ads.sortedByDescending { price(it) }
            else -> ads.sortedByDescending { date(it) }
        }
    }

    /** A1-A3: the ad types with their counts, one type's list (sorted, filtered, paged) and its filters. */
    private fun myAds(server: StandInServer, data: StandInData) {
        server.route("GET", "$BASE/types") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                val ads = ads(data, user)
                json(mapOf("types" to types(user).associateWith { type ->
                    mapOf("label" to type, "count" to ads.count { it["type"] == type })
                }))
            }
        }
        server.route("GET", "$BASE/list/{type}") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                val type = req.params.getValue("type")
                val offset = req.query["offset"]?.toIntOrNull() ?: 0
                val limit = req.query["limit"]?.toIntOrNull() ?: 20
                val ads = listed(data, user, type, req.query)
                json(mapOf(
                    "offset" to offset, "limit" to limit, "current_type" to type, "active_tool_bar" to true,
                    "classifieds" to ads.drop(offset).take(limit).map { myAd(it) },
                    "nb_results" to ads.size, "label_count" to ads.size.toString(),
                    "sorts" to SORTS.map { mapOf("id" to it, "title" to it) },
                    "sticky_multi_select" to listOf("options", "contacts"),
                ))
            }
        }
        // The status filter (type L), its values the states of the user's ads of the type; the value
        // the query sets goes first and marks the filter selected, as the filters screen reads it.
        server.route("GET", "$BASE/filters/{type}") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                val current = req.query["filter[status]"]
                val states = ads(data, user).filter { it["type"] == req.params["type"] }.map { it["state"] as String }.distinct()
                    .sortedBy { if (it == current) "" else it }
                json(mapOf("filters" to if (states.isEmpty()) listOf() else listOf(mapOf(
                    "id" to "status", "type" to "L", "title" to "status", "editable" to true, "selected" to (current != null),
                    "values" to states.map { mapOf("value" to it, "title" to it) },
                ))))
            }
        }
    }

    /** The user's ad with the path's id, or null when the user has none with it. */
    private fun ownAd(data: StandInData, user: Map<String, Any?>, req: StandInServer.Request) =
        ads(data, user).firstOrNull { (it["id"] as Number).toInt().toString() == req.params["id"] }

    /** A4-A8, A12: preview, delete, offline, online, renew, contacts/address. */
    private fun adActions(server: StandInServer, data: StandInData) {
        server.route("GET", "$BASE/preview/{id}.json") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                ownAd(data, user, req)?.let { json(myAd(it) + mapOf("active_tool_bar" to true, "is_follower" to false)) }
                    ?: error(404, 404, "no ad ${req.params["id"]}")
            }
        }
        server.route("DELETE", "$BASE/{id}/delete") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                ownAd(data, user, req)?.let { ads(data, user).remove(it); noContent() } ?: error(404, 404, "no ad ${req.params["id"]}")
            }
        }
        for (state in listOf("offline", "online")) {
            server.route("PUT", "$BASE/{id}/$state") { req ->
                EndpointsAuth.withUser(data, req) { user ->
                    ownAd(data, user, req)?.let { it["state"] = state; noContent() } ?: error(404, 404, "no ad ${req.params["id"]}")
                }
            }
        }
        // Renewal runs one state at a time (statusIndex 0: online ads, 1: offline ads), `limit` ads a
        // call; each renewed ad's end date moves three months past its creation date's month.
        server.route("POST", "front/admin/classifieds/renew") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                val offset = req.query["offset"]?.toIntOrNull() ?: 0
                val limit = req.query["limit"]?.toIntOrNull() ?: 100
                val statusIndex = req.query["statusIndex"]?.toIntOrNull() ?: 0
                val ads = ads(data, user).filter { it["state"] == listOf("online", "offline").getOrNull(statusIndex) }
                ads.drop(offset).take(limit).forEach { it["end_date"] = renewed(it["end_date"] as? String) }
                when {
                    offset + limit < ads.size -> json(mapOf("done" to false, "offset" to offset + limit, "statusIndex" to statusIndex))
                    statusIndex == 0 -> json(mapOf("done" to false, "offset" to 0, "statusIndex" to 1))
                    else -> json(mapOf("done" to true))
                }
            }
        }
        server.route("POST", "front/admin/classifieds/update/personal/details") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                @Suppress("UNCHECKED_CAST") val body = req.json() as Map<String, Any?>
                val ids = (body["classifiedIds"] as List<Number>).map { it.toInt() }
                val ads = ads(data, user).filter { (it["id"] as Number).toInt() in ids }
                ads.forEach { it["address_id"] = body["addressId"]; it["contact_ids"] = body["accountUserIds"] }
                json(mapOf("messages" to if (ads.size < ids.size) listOf("not found: " + (ids - ads.map { (it["id"] as Number).toInt() }.toSet())) else null))
            }
        }
    }

    /** The end date dd/MM/yyyy three months on. */
    private fun renewed(date: String?): String? {
        val (d, m, y) = date?.split('/')?.map { it.toInt() } ?: return date
        val month = m + 3
        return "%02d/%02d/%04d".format(d, (month - 1) % 12 + 1, y + (month - 1) / 12)
    }

    /** A9-A11: the options of the chosen ads, their activation and deactivation. */
    @Suppress("UNCHECKED_CAST")
    private fun options(server: StandInServer, data: StandInData) {
        fun chosen(user: Map<String, Any?>, body: Map<String, Any?>): List<MutableMap<String, Any?>> {
            val ids = (body["classifiedIds"] as? List<Number>).orEmpty().map { it.toInt() }
            val type = (body["filters"] as? Map<String, Any?>)?.get("type")
            return ads(data, user).filter { if (body["all"] == true) it["type"] == type else (it["id"] as Number).toInt() in ids }
        }
        fun activeOptions(ad: MutableMap<String, Any?>) =
            ad.getOrPut("active_options") { mutableListOf<Any?>() } as MutableList<Any?>

        server.route("POST", "front/admin/classifieds/options/infos") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                val page = data.table<Map<String, Any?>>("account-options")
                val offered = page["options"] as List<Map<String, Any?>>
                val ads = chosen(user, req.json() as Map<String, Any?>)
                val toDisable = offered.mapNotNull { option ->
                    val id = (option["id"] as Number).toInt()
                    val on = ads.filter { ad -> activeOptions(ad).any { (it as Number).toInt() == id } }
                    if (on.isEmpty()) null
                    else id.toString() to mapOf("title" to option["title"], "classifieds" to on.associate { (it["id"] as Number).toInt().toString() to id })
                }.toMap()
                json(page + mapOf("options_to_disable" to toDisable))
            }
        }
        server.route("POST", "front/admin/classifieds/option/activate") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                val body = req.json() as Map<String, Any?>
                val ids = (body["options"] as Map<String, Any?>).keys.map { it.toInt() }
                chosen(user, body).forEach { ad -> activeOptions(ad).apply { removeAll { (it as Number).toInt() in ids }; addAll(ids) } }
                noContent()
            }
        }
        server.route("POST", "front/admin/classifieds/option/desactivate") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                val pairs = (req.json() as Map<String, Any?>)["classified_options"] as List<Map<String, Number>>
                pairs.flatMap { it.entries }.forEach { (adId, optionId) ->
                    ads(data, user).firstOrNull { (it["id"] as Number).toInt().toString() == adId }
                        ?.let { ad -> activeOptions(ad).removeAll { (it as Number).toInt() == optionId.toInt() } }
                }
                noContent()
            }
        }
    }

    /** The user's notification kinds: read all, switch one on (PUT) or off (DELETE). */
    @Suppress("UNCHECKED_CAST")
    private fun notifications(server: StandInServer, data: StandInData) {
        fun settings(user: Map<String, Any?>) = data.table<MutableMap<String, Any?>>("account-notifications")
            .getOrPut(userId(user)) { mutableMapOf("alerts" to false, "messages" to false) } as MutableMap<String, Any?>
        server.route("GET", "user/{id}/notifications.json") { req ->
            EndpointsAuth.withUser(data, req) { user ->
                if (req.params["id"] != userId(user)) error(403, 403, "not this user's settings") else json(settings(user))
            }
        }
        for ((method, on) in listOf("PUT" to true, "DELETE" to false)) {
            server.route(method, "user/notifications/{kind}.json") { req ->
                EndpointsAuth.withUser(data, req) { user ->
                    val settings = settings(user)
                    if (req.params["kind"] !in settings) error(404, 404, "no kind ${req.params["kind"]}")
                    else { settings[req.params.getValue("kind")] = on; done() }
                }
            }
        }
    }

    /** T1-T4: the user's contact details, the form's choices, and a message sent to a service. */
    @Suppress("UNCHECKED_CAST")
    private fun contactUs(server: StandInServer, data: StandInData) {
        val infos = data.table<Map<String, Any?>>("account-contact-infos")
        server.route("GET", "user/contact-infos.json") { req ->
            EndpointsAuth.withUser(data, req) { user -> json(infos[userId(user)] ?: mapOf<String, Any?>()) }
        }
        server.route("GET", "service/contact.json") { json(infos["form"]) }
        server.route("POST", "service/{serviceId}/contact.json") { req ->
            val body = req.json() as? Map<String, Any?> ?: emptyMap()
            val form = infos["form"] as Map<String, List<Map<String, Any?>>>
            val services = form.getValue("services_pro") + form.getValue("services_not_pro")
            val missing = listOf("title", "content", "name", "email", "phone", "activity_domain_id", "country_code")
                .filter { body[it] == null || body[it] == "" }
            when {
                services.none { (it["id"] as Number).toInt().toString() == req.params["serviceId"] } ->
                    error(404, 404, "no service ${req.params["serviceId"]}")
                missing.isNotEmpty() -> error(400, 400, "missing $missing")
                else -> {
                    if (data.table<Any?>("account-contact-messages") == null) data.set("account-contact-messages", mutableListOf<Any?>())
                    data.table<MutableList<Any?>>("account-contact-messages").add(body + ("service_id" to req.params["serviceId"]))
                    done()
                }
            }
        }
    }
}
