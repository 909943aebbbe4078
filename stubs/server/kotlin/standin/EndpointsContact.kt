package standin

import standin.StandInServer.Companion.done
import standin.StandInServer.Companion.error
import standin.StandInServer.Companion.json

/**
 * Endpoints for contacting a seller or dealer, following, the messages inbox.
 *
 * Tables: `messages` (inbox per user: user id -> list of received messages, each with its folder
 * `status` main / spam / deleted, the ModelMessage and ModelMessageDetails keys, and the texts
 * `translations` holds per language) and `contact-follows` (user id -> followed dealer ids). A user
 * is an account user id (a contact's id on an ad; X-AccountUserId of the signed-in user, whose
 * token EndpointsAuth checks); calls without a valid session are refused with 401.
 */
object EndpointsContact {
    private val required = listOf("name", "country_code", "email", "content")

    fun register(server: StandInServer) {
        val data = server.data

        fun inboxes(): MutableMap<String, MutableList<MutableMap<String, Any?>>> {
            @Suppress("UNCHECKED_CAST")
            val table = (data.table<Map<String, List<Map<String, Any?>>>?>("messages") ?: emptyMap())
                .mapValuesTo(mutableMapOf()) { (_, list) -> list.mapTo(mutableListOf()) { it.toMutableMap() } }
            data.set("messages", table)
            return table
        }

        /** The signed-in user's account user the app names in X-AccountUserId (one of theirs), or null. */
        fun user(req: StandInServer.Request): String? {
            val accountUsers = EndpointsAuth.user(data, req)?.get("account_users") as? List<*> ?: return null
            return req.header("X-AccountUserId")
                ?.takeIf { id -> accountUsers.any { ((it as Map<*, *>)["id"] as Number).toInt().toString() == id } }
        }

        /** A message sent from an ad or a dealer page lands in the inbox of the contact it names. */
        fun receive(req: StandInServer.Request, classifiedId: String?): StandInServer.Response {
            @Suppress("UNCHECKED_CAST")
            val body = req.json() as? Map<String, Any?> ?: return error(400, 400, "no message")
            required.firstOrNull { (body[it] as? String).isNullOrBlank() }?.let { return error(400, 400, "missing $it") }
            val all = inboxes()
            val id = (all.values.flatten().maxOfOrNull { (it["id"] as Number).toInt() } ?: 0) + 1
            @Suppress("UNCHECKED_CAST")
            val ad = classifiedId?.let { data.table<Map<String, Map<String, Any?>>?>("classifieds")?.get(it) }
            all.getOrPut(req.params.getValue("cid")) { mutableListOf() }.add(0, mutableMapOf(
                "id" to id, "status" to "main", "is_read" to false,
                "classified_id" to (classifiedId ?: ""), "classified_title" to (ad?.get("title") as? String ?: ""),
                "creation_date" to java.time.LocalDate.now().toString(), "email" to body["email"],
                "comment" to body["content"], "sender_name" to body["name"], "sender_company" to body["company"],
                "sender_address" to null, "sender_phone" to body["phone_1"], "sender_phone2" to body["phone_2"],
                "domain" to ((body["activity_domain_id"] as? Number)?.toInt()?.toString() ?: ""),
                "to_translate" to false, "from_language" to null, "to_language" to null, "translation_type" to null,
                "profession" to null, "files" to emptyList<Any>(), "translations" to emptyMap<String, String>()
            ))
            return done()
        }
        server.route("POST", "classified/{id}/contact/{cid}.json") { receive(it, it.params["id"]) }
        server.route("POST", "dealer/{id}/contact/{cid}.json") { receive(it, null) }

        fun follow(req: StandInServer.Request, on: Boolean): StandInServer.Response {
            val user = user(req) ?: return error(401, 401, "not logged in")
            val dealer = req.params.getValue("id").toInt()
            val follows = (data.table<Map<String, List<Number>>?>("contact-follows") ?: emptyMap())
                .mapValuesTo(mutableMapOf()) { (_, ids) -> ids.map { it.toInt() } }
            val mine = follows[user].orEmpty().filter { it != dealer }
            follows[user] = if (on) mine + dealer else mine
            data.set("contact-follows", follows)
            return done()
        }
        server.route("POST", "front/admin/follow/{id}") { follow(it, true) }
        server.route("POST", "front/admin/unfollow/{id}") { follow(it, false) }

        /** The messages of one folder, newest first, filtered by title / e-mail, one page. */
        server.route("GET", "front/admin/classified/response/list/{status}") { req ->
            val user = user(req) ?: return@route error(401, 401, "not logged in")
            val inbox = inboxes()[user].orEmpty()
            val status = req.params.getValue("status")
            val found = inbox.filter { it["status"] == status && matches(it, req.query["filter[classifiedTitle]"], req.query["filter[email]"]) }
            val offset = req.query["offset"]?.toInt() ?: 0
            val limit = req.query["limit"]?.toInt() ?: 20
            json(mapOf(
                "offset" to offset, "limit" to limit, "current_status" to status,
                "classified_responses" to found.drop(offset).take(limit).map { m -> m.filterKeys { it in listKeys } + ("sticky" to sticky(status)) },
                "nb_results" to found.size,
                "nb_main_unread" to inbox.count { it["status"] == "main" && it["is_read"] != true }.toString(),
                "xiti" to null, "sorts" to emptyList<Any>(), "filters" to emptyList<Any>(), "pub" to null,
                "stickyMultiSelect" to sticky(status).filter { it != "see_ad" }
            ))
        }

        /** A message's details; reading it marks it read. */
        server.route("GET", "front/admin/classified/response/infos/{id}") { req ->
            val user = user(req) ?: return@route error(401, 401, "not logged in")
            val message = inboxes()[user]?.firstOrNull { (it["id"] as Number).toInt().toString() == req.params["id"] }
                ?: return@route error(404, 404, "no message ${req.params["id"]}")
            message["is_read"] = true
            json(message - "status" - "translations" - "is_read")
        }

        /**
         * deleted / spam with 1 move the messages to that folder, with 0 back to main (restore, not
         * spam); resend counts a resend. `all` acts on every message of the filtered folder.
         */
        server.route("PUT", "front/admin/classified/response/action/{action}/{active}") { req ->
            val user = user(req) ?: return@route error(401, 401, "not logged in")
            @Suppress("UNCHECKED_CAST")
            val query = req.json() as? Map<String, Any?> ?: return@route error(400, 400, "no query")
            val action = req.params.getValue("action")
            if (action !in listOf("deleted", "spam", "resend")) return@route error(400, 400, "unknown action $action")
            val inbox = inboxes()[user].orEmpty()
            @Suppress("UNCHECKED_CAST")
            val filters = query["filters"] as? Map<String, Any?>
            val targets = if (query["all"] == true && filters != null) {
                inbox.filter { it["status"] == filters["status"] && matches(it, filters["classifiedTitle"] as? String, filters["email"] as? String) }
            } else {
                val ids = (query["classifiedResponseIds"] as? List<*>).orEmpty().map { (it as Number).toInt() }
                inbox.filter { (it["id"] as Number).toInt() in ids }
            }
            if (targets.isEmpty()) return@route error(404, 404, "no such message")
            targets.forEach {
                when {
                    action == "resend" -> it["resent"] = ((it["resent"] as? Number)?.toInt() ?: 0) + 1
                    req.params["active"] == "1" -> it["status"] = action
                    else -> it["status"] = "main"
                }
            }
            done()
        }

        /** The message's text in the language asked for, as the translations table holds it. */
        server.route("GET", "front/admin/classified/response/translate/{id}") { req ->
            val user = user(req) ?: return@route error(401, 401, "not logged in")
            val message = inboxes()[user]?.firstOrNull { (it["id"] as Number).toInt().toString() == req.params["id"] }
                ?: return@route error(404, 404, "no message ${req.params["id"]}")
            val text = (message["translations"] as? Map<*, *>)?.get(req.query["toLanguage"]) as? String
                ?: return@route error(422, 422, "no translation to ${req.query["toLanguage"]}")
            json(mapOf("value" to text))
        }
    }

    private val listKeys = setOf("id", "classified_title", "classified_id", "creation_date", "email", "is_read")

    /** The actions a message of a folder offers (AdAction keys). */
    private fun sticky(status: String) = when (status) {
        "spam" -> listOf("not_spam", "deleted")
        "deleted" -> listOf("restore")
        else -> listOf("see_ad", "resend", "spam", "deleted")
    }

    private fun matches(message: Map<String, Any?>, title: String?, email: String?) =
        (title.isNullOrEmpty() || (message["classified_title"] as? String).orEmpty().contains(title, true)) &&
            (email.isNullOrEmpty() || (message["email"] as? String).orEmpty().contains(email, true))
}
