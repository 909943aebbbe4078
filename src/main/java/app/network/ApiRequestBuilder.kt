/*
 * Builds OkHttp request builders for the API. buildRequest sets the shared headers, then puts the
 * arguments in a form body for POST or in the query string for any other method. Nested argument
 * maps are flattened into bracketed keys first. Each with* method adds one more header set to a
 * builder the caller passes in: WSSE credentials, Cache-Control, or the session token and account
 * id when a session exists. The WSSE value depends on the current time, so it is rebuilt on every
 * call.
 */
package app.network

import android.util.Base64
import app.config.Configuration2
import core.AppContainer
import features.Feature
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ApiRequestBuilder(
    private val configuration: Configuration2
) : RouteService {
    /**
     * Locale.US keeps the Created timestamp in ASCII digits whatever the device locale is.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

    // Parts of the WSSE credentials, joined in withWsseHeader
    private val fifthSecretPart = "<secret-part-5>"
    private val thirdSecretPart = "<secret-part-3>"
    private val sixthSecretPart = "<secret-part-6>"
    private val secondSecretPart = "<secret-part-2>"
    private val fourthSecretPart = "<secret-part-4>"
    private val firstSecretPart = "<secret-part-1>"
    private val usernameEnd = "<username-end>"
    private val usernameStart = "<username-start>"


    override fun withWsseHeader(builder: Request.Builder): Request.Builder {
        // The username and the secret are rebuilt from their parts on each call, joined in the
        // order given here. Changing that order changes the credentials sent.
        val username = String.format("%s%s", usernameStart, usernameEnd)
        val secret = String.format(
            "%s%s%s%s%s%s",
            firstSecretPart, secondSecretPart, thirdSecretPart,
            fourthSecretPart, fifthSecretPart, sixthSecretPart
        )

        val wsseHeader = buildWsseHeader(username, secret)
        return builder.header("X-WSSE", wsseHeader)
    }

    override fun withCacheControl(
        request: Request.Builder,
        force: Boolean
    ): Request.Builder {
        // When force is set, no-store is added so no cache may keep the response. Otherwise a
        // cached copy may be kept but must be revalidated before use.
        return request.header("Cache-Control", if (force) "no-cache, no-store" else "no-cache")
    }

    override fun withSessionHeaders(requestBuilder: Request.Builder): Request.Builder {
        // With no session the builder is returned unchanged, so the request goes out without user
        // headers instead of failing.
        val session = AppContainer.repositories().sessionRepo.session ?: return requestBuilder

        return requestBuilder
            .header("X-User-Token", session.token)
            .header("X-AccountUserId", session.selectedAccountId.toString())
    }


    /**
     * The nonce is the current time in milliseconds as decimal text, and Created is the same
     * instant formatted. The digest hashes the plain nonce text, not its Base64 form, while the
     * header carries the nonce Base64-encoded.
     */
    private fun buildWsseHeader(username: String, secret: String): String {
        val now = Date()
        val nonce = now.time.toString()
        val created = dateFormat.format(now)
        val passwordDigest = digestSha1Base64(nonce, created, secret)
        val nonceB64 = Base64.encodeToString(nonce.toByteArray(), Base64.NO_WRAP)

        return "UsernameToken Username=\"$username\", PasswordDigest=\"$passwordDigest\", Nonce=\"$nonceB64\", Created=\"$created\""
    }
    override fun buildRequest(
        method: String,
        url: HttpUrl,
        arguments: Map<String, Any?>?,
    ): Request.Builder {
        val builder = Request.Builder().apply {
            header("X-Currency", configuration.currency.code)
            header(
                "X-Lang",
                configuration.languageCode.lowercase(Locale.getDefault())
            )
            header(
                "X-App",
                configuration.applicationType.name.lowercase(Locale.getDefault())
            )
            header("Accept", "*/*")

            // The isInitialized check comes first, so a request built before the container is
            // ready falls back to v2.0.04 without reading features.
            val apiVersion = if (AppContainer.isInitialized() && AppContainer.features().isFeatureEnabled(Feature.PayAfterAdInsertion)) "v3.0" else "v2.0.04"
            header("X-apiVersion", apiVersion)
        }

        if (arguments != null) {
            val formBody: FormBody = buildFormBody(arguments)
            var requestUrl = url
            // contentEquals compares the text exactly, so only a method string identical to
            // HttpMethod.POST.value gets the form body.
            val body = if (method.contentEquals(HttpMethod.POST.value)) {
                formBody
            } else {
                // Non-POST arguments go into the query string
                requestUrl = url.newBuilder()
                    .query(formBody.joinQuery())
                    .build()

                null
            }
            return builder.url(requestUrl).method(method, body)
        }
        // With no arguments, methods accepted by HttpMethod.requiresRequestBody get an empty JSON-typed body.
        if (okhttp3.internal.http.HttpMethod.requiresRequestBody(method)) {
            val mediaType = "application/json; charset=utf-8".toMediaType()
            return builder.url(url).method(method, "".toRequestBody(mediaType))
        }
        // The method is set here too, or a body-less DELETE would go out as the builder's default GET.
        return builder.url(url).method(method, null)
    }

    /**
     * The digest input is nonce, then created, then secret, encoded as UTF-8. It returns null only
     * when the runtime has no SHA-1.
     */
    private fun digestSha1Base64(nonce: String, created: String, secret: String): String? {
        return try {
            val digest = MessageDigest.getInstance("SHA-1")
            val concatenated = nonce + created + secret
            val byteArray =
                digest.digest(concatenated.toByteArray(charset("UTF-8")))
            Base64.encodeToString(byteArray, Base64.NO_WRAP)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Pairs are added in the HashMap's iteration order, so the body or query may not follow the
     * order of the input map.
     */
    private fun buildFormBody(map: Map<String, Any?>): FormBody {
        val builder = FormBody.Builder()

        val flatMap = HashMap<String, String>()
        flattenMap(map, flatMap)

        for ((key, value) in flatMap)
            builder.add(key, value)

        return builder.build()
    }

    /**
     * A nested map is flattened into a fresh map whose keys are then wrapped under the parent key.
     * For example, {user: {name: x}} gives user[name]=x.
     */
    private fun flattenMap(map: Map<*, *>, result: HashMap<String, String>) {
        for ((key, value) in map) {
            if (value is Map<*, *>) {
                val sub = HashMap<String, String>()
                flattenMap(value, sub)
                for ((subKey, subValue) in sub)
                    result["$key[$subKey]"] = subValue
            } else {
                // Non-map values, lists and null included, go through toString, so a null argument
                // becomes the text null.
                result[key.toString()] = value.toString()
            }
        }
    }
}
