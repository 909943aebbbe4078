package standin

import standin.StandInServer.Companion.error
import standin.StandInServer.Companion.json
import standin.StandInServer.Companion.noContent
import java.util.UUID

/**
 * Endpoints for login, token refresh, forgotten password, sign-up, activation.
 *
 * Users are the table `users` (ModelMainUser's keys plus `password` and `activated`). A login issues
 * a user token (X-User-Token, valid `token_seconds` of table `auth-settings`) and a refresh token
 * (X-User-Refresh-Token); autologin.json trades a refresh token for new ones. Issued tokens live in
 * the in-memory tables `auth-tokens` (token -> {user_id, expires}) and `auth-refresh-tokens`
 * (token -> user_id).
 *
 * Other areas' endpoints that need a signed-in user call [withUser] (or [user]): an unknown or
 * expired token is answered 401, on which the app refreshes its token and retries.
 */
object EndpointsAuth {
    fun register(server: StandInServer) {
        val data = server.data
        server.route("POST", "login.json") { req ->
            val user = users(data).firstOrNull { it["email"] == req.form["email"] }
            when {
                user == null || user["password"] != req.form["password"] -> error(401, 401, "invalid credentials")
                user["activated"] == false -> error(403, 403, "account not activated")
                else -> signIn(data, user)
            }
        }
        server.route("POST", "autologin.json") { req ->
            val refreshTokens = data.table<MutableMap<String, Any?>>("auth-refresh-tokens")
            val userId = req.header("X-User-Refresh-Token")?.let { refreshTokens.remove(it) }
            val user = users(data).firstOrNull { it["user_id"] == userId }
            if (user == null) error(401, 401, "invalid refresh token") else signIn(data, user)
        }
        // Sends the reset mail (here: records it) to a known address.
        server.route("POST", "forgotten.json") { req ->
            val email = req.form["email"].orEmpty()
            when {
                email.isBlank() -> error(400, 400, "email required")
                users(data).none { it["email"] == email } -> error(404, 404, "unknown email")
                else -> noContent().also { sentMails(data).add(mapOf("to" to email, "kind" to "password-reset")) }
            }
        }
        // The activation link's ids (uid = user_id, activationUid) activate the account once.
        server.route("POST", "registration/email/confirmation") { req ->
            val body = req.json() as? Map<*, *>
            val user = users(data).firstOrNull {
                (it["user_id"] as Double).toInt().toString() == body?.get("uid") && it["activation_uid"] == body?.get("activationUid")
            }
            if (user == null) error(404, 404, "unknown activation") else noContent().also {
                user["activated"] = true
                user.remove("activation_uid")
            }
        }
    }

    /** Mails the server sent (password resets, activation links), newest last. */
    fun sentMails(data: StandInData): MutableList<Map<String, Any?>> {
        if (data.table<Any?>("auth-mails") == null) data.set("auth-mails", mutableListOf<Any?>())
        return data.table("auth-mails")
    }

    /** The stored users (ModelMainUser's keys plus `password` and `activated`). */
    fun users(data: StandInData): MutableList<MutableMap<String, Any?>> = data.table("users")

    /** The user whose unexpired token the request carries (X-User-Token), or null. */
    fun user(data: StandInData, req: StandInServer.Request): MutableMap<String, Any?>? {
        val token = tokens(data)[req.header("X-User-Token") ?: return null] ?: return null
        if ((token["expires"] as Long) < System.currentTimeMillis()) return null
        return users(data).firstOrNull { it["user_id"] == token["user_id"] }
    }

    /** Answers with [block] for the request's signed-in user, or 401 when its token is missing, unknown or expired. */
    fun withUser(
        data: StandInData,
        req: StandInServer.Request,
        block: (MutableMap<String, Any?>) -> StandInServer.Response
    ): StandInServer.Response = user(data, req)?.let(block) ?: error(401, 401, "invalid or expired token")

    /** Issued user tokens: token -> {user_id, expires (epoch ms)}; a test may set `expires` to the past. */
    fun tokens(data: StandInData): MutableMap<String, MutableMap<String, Any?>> {
        if (data.table<Any?>("auth-tokens") == null) data.set("auth-tokens", mutableMapOf<String, Any?>())
        if (data.table<Any?>("auth-refresh-tokens") == null) data.set("auth-refresh-tokens", mutableMapOf<String, Any?>())
        return data.table("auth-tokens")
    }

    /** The user as ModelMainUser, with both tokens in the headers. */
    private fun signIn(data: StandInData, user: Map<String, Any?>): StandInServer.Response {
        val token = UUID.randomUUID().toString()
        val refreshToken = UUID.randomUUID().toString()
        val seconds = (data.table<Map<String, Any?>>("auth-settings")["token_seconds"] as Double).toLong()
        tokens(data)[token] = mutableMapOf("user_id" to user["user_id"], "expires" to System.currentTimeMillis() + seconds * 1000)
        data.table<MutableMap<String, Any?>>("auth-refresh-tokens")[refreshToken] = user["user_id"]
        return json(
            user - listOf("password", "activated", "activation_uid"),
            headers = mapOf("X-User-Token" to token, "X-User-Refresh-Token" to refreshToken)
        )
    }
}
