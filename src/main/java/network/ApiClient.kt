/*
 * Runs asynchronous HTTP calls through one OkHttp client and reports each outcome to a completion
 * callback instead of throwing. Every request path ends in client.newCall(...).enqueue. Transport
 * failures arrive as an Error wrapping the IOException, unsuccessful responses are converted by
 * errorFrom, and successful ones hand over the body. The post, put and delete methods build their
 * request through routeService, add the caller's headers and reduce the outcome to a status code.
 * The client field is shared by every method and is replaced by setRetrier, so only calls started
 * afterwards use the new authenticator.
 */
package network

import app.error.DescriptiveError
import app.error.copyInto
import app.error.isSuccessful
import app.network.HttpMethod
import app.network.RouteService
import app.pong.HttpClient
import eu.fenrifen.mbd.backend.models.ModelApiResponse
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import okhttp3.Authenticator
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source

public class ApiClient(cacheDir: File, val routeService: RouteService) : JsonClient, HttpClient {

    /**
     * Built once from cacheDir and reassigned only in setRetrier.
     */
    private var client: OkHttpClient = HttpClientHolder.createHttpClient(cacheDir)

    /** The client's response cache; it holds answers given to the signed-in user. */
    val cache: okhttp3.Cache? get() = client.cache

    // Builds an error from a response, reading the API error body of unsuccessful ones
    private fun errorFrom(response: Response): Error? {
        if (response.isSuccessful) {
            // When isSuccessful holds, only a code of 204 yields an error, and every other such response
            // returns null.
            if (response.code == 204)
                return ApiException.StatusException(response.code, "")
        } else {
            val body = response.body
            val source = body?.source()
            val perpendicular: String?

            if (source == null) {
                // Without a body there is nothing to parse, so only the HTTP code is reported, for
                // example "Invalid response: 502".
                perpendicular = "Invalid response: " + response.code
                return DescriptiveError(perpendicular)
            }

            // The body is read fully as UTF-8 text and then re-wrapped as a source, so the same
            // text can be parsed as JSON and still serve as the fallback message. A 500 whose body
            // is not JSON, such as oops, gives StatusException(500, "oops"). A body whose error
            // has code X and message m gives CodedException("X", "m").
            return source.use {

                val message = source.readString(Charsets.UTF_8)
                val bytes = message.toByteArray(Charsets.UTF_8)

                val json = ByteArrayInputStream(bytes).source().buffer()

                val res = try {
                    fromJson<ModelApiResponse>(ModelApiResponse::class.java, json)
                } catch (e: Exception) {
                    // Any parse failure falls back to a StatusException carrying the HTTP code and the raw
                    // body text.
                    return@use ApiException.StatusException(response.code, message)
                }
                // A code in the body takes precedence over the HTTP code; otherwise the HTTP code is paired with the
                // body's message.
                if (res.error.code != null) {
                    return@use ApiException.CodedException(res.error.code!!, res.error.message ?: message)
                } else {
                    return@use ApiException.StatusException(response.code, res.error.message ?: message)
                }
            }
        }
        return null
    }

    /**
     * Reports the HTTP code of a successful response, or -1 when the URL does not parse or the
     * call fails. Because enqueue passes a null response for unsuccessful answers, a 404 also
     * reaches completion as -1.
     */
    override fun delete(url: String, headers: Map<String, String>, completion: (Int) -> Unit) {
        val url = url.toHttpUrlOrNull()

        if (url != null) {
            val request = this.routeService.buildRequest(
                HttpMethod.DELETE.value,
                url, null
            )

            headers.entries.forEach { request.addHeader(it.key, it.value) }
            enqueue(request.build(), {
                    response, _, _ ->
                completion(response?.code ?: -1)
            })
        } else {
            completion(-1)
        }
    }

    override fun enqueue(
        request: Request,
        completion: (Response?, BufferedSource?, Error?) -> Unit
    ) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                completion(null, null, Error(e))
            }

            // The body is closed as soon as completion returns, so completion must read the source
            // before returning; a source kept for later use is already closed.
            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful()) {
                    completion(response, response.body?.source(), null)
                } else {
                    completion(null, null, errorFrom(response))
                }
                response.body?.close()
            }
        })
    }

    override fun download(request: Request, outputFile: File, completion: (Error?) -> Unit) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                completion(Error(e))
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful()) {
                    val source = response.body?.source()
                    val output = outputFile.sink().buffer()
                    if (source != null) {
                        // Both streams are closed by use even if copying throws; on success the
                        // method returns early and relies on source.use having closed the body.
                        source.use { source ->
                            output.use { output ->
                                source.copyInto(output)
                            }
                        }
                        completion(null)
                        return
                    } else {
                        completion(DescriptiveError("Failed to pipe!"))
                    }
                } else {
                    completion(errorFrom(response))
                }
                response.body?.close()
            }
        })
    }

    /**
     * Works like enqueue but without the Response; the source is likewise closed once completion
     * returns.
     */
    override fun enqueueRaw(request: Request, completion: (BufferedSource?, Error?) -> Unit) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                completion(null, Error(e))
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful()) {
                    completion(response.body?.source(), null)
                } else {
                    completion(null, errorFrom(response))
                }
                response.body?.close()
            }
        })
    }

    override fun post(url: String, headers: Map<String, String>, completion: (Int) -> Unit) {
        send(HttpMethod.POST, url, headers, completion)
    }

    override fun put(url: String, headers: Map<String, String>, completion: (Int) -> Unit) {
        send(HttpMethod.PUT, url, headers, completion)
    }

    /**
     * Follows the same flow as delete with the method passed in. A 201 reaches completion as 201,
     * while an unparsable URL, a failed call or any unsuccessful status gives -1.
     */
    private fun send(method: HttpMethod, url: String, headers: Map<String, String>, completion: (Int) -> Unit) {
        val url = url.toHttpUrlOrNull()
        if (url != null) {
            val request = routeService.buildRequest(
                method.value,
                url, null
            )
            headers.entries.forEach { request.addHeader(it.key, it.value) }
            enqueue(request.build(), { response: Response?, _, _ ->
                completion(response?.code ?: -1)
            })
        } else {
            completion(-1)
        }
    }

    /**
     * newBuilder keeps the old client's settings, cache and connection pool and adds the
     * authenticator that OkHttp consults on 401 responses; calls already enqueued keep the
     * previous client.
     */
    fun setRetrier(retrier: Authenticator) {
        this.client = this.client.newBuilder().authenticator(retrier).build()
    }

}
