package network

import app.auth2.TokenAuthenticator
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
import mj.a0_2
import mj.c0_2
import mj.e0_2
import mj.e_2
import mj.f_2
import zj.h_2
import zj.p_2
import mj.w_2

public class ApiClient(cacheDir: File, val routeService: RouteService) : JsonClient, HttpClient {

    /**
     * A var because setRetrier swaps in a rebuilt client; requests made afterwards use the new
     * one.
     */
    private var client: a0_2 = HttpClientHolder.instance.create(cacheDir)

    // Builds an error from a response, reading the API error body of unsuccessful ones
    private fun errorFrom(response: e0_2): Error? {
        if (response.c0()) {
            // When c0() holds, only a z() of 204 yields an error, and every other such response
            // returns null.
            if (response.z() == 204)
                return ApiException.StatusException(response.z(), "")
        } else {
            val body = response.f()
            val source = body?.g()
            val perpendicular: String?

            if (source == null) {
                perpendicular = "Invalid response: " + response.z()
                return DescriptiveError(perpendicular)
            }

            // use closes source whichever branch returns, including the fallback for an
            // unparseable body.
            return source.use {

                val message = source.R(Charsets.UTF_8)
                // The text is kept so it can become the description if the body doesn't parse as
                // ModelApiResponse.
                val bytes = message.toByteArray(Charsets.UTF_8)

                val json = p_2.d(p_2.k(ByteArrayInputStream(bytes)))

                val res = try {
                    fromJson<ModelApiResponse>(ModelApiResponse::class.java, json)
                } catch (e: Exception) {
                    // Any parse failure falls back to a StatusException carrying z() and the raw
                    // body text.
                    return@use ApiException.StatusException(response.z(), message)
                }
                // A code in the body takes precedence over z(); otherwise z() is paired with the
                // body's message.
                if (res.error.code != null) {
                    return@use ApiException.CodedException(res.error.code!!, res.error.message!!)
                } else {
                    return@use ApiException.StatusException(response.z(), res.error.message!!)
                }
            }
        }
        return null
    }

    override fun delete(url: String, headers: Map<String, String>, completion: (Int) -> Unit) {
        val url = w_2.l.f(url)

        // An unparseable url reports -1 without sending anything.
        if (url != null) {
            val request = this.routeService.requestBuilder(
                HttpMethod.DELETE.httpString,
                url, null
            )

            headers.entries.forEach { request.a(it.key, it.value) }
            // A null response, as on failure, reports -1.
            enqueue(request.b(), {
                    response, _, _ ->
                completion(response?.z() ?: -1)
            })
        } else {
            completion(-1)
        }
    }

    override fun enqueue(
        request: c0_2,
        completion: (e0_2?, h_2?, Error?) -> Unit
    ) {
        client.y(request).j0(object : f_2 {
            override fun a(call: e_2, e: IOException) {
                completion(null, null, Error(e))
            }

            override fun b(call: e_2, response: e0_2) {
                if (isSuccessful(response)) {
                    completion(response, response.f()?.g(), null)
                } else {
                    completion(null, null, errorFrom(response))
                }
                // Runs after completion returns, so completion must finish reading the body before
                // it returns.
                response.f()?.close()
            }
        })
    }

    override fun download(request: c0_2, outputFile: File, completion: (Error?) -> Unit) {
        client.y(request).j0(object : f_2 {
            override fun a(call: e_2, e: IOException) {
                completion(Error(e))
            }

            override fun b(call: e_2, response: e0_2) {
                if (isSuccessful(response)) {
                    val source = response.f()?.g()
                    val output = p_2.c(p_2.i(outputFile, false, 1, null))
                    if (source != null) {
                        // Both streams are closed by use before completion runs; return skips the
                        // later close.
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
                // Reached only on the null-source and error paths, because the success path
                // returns early.
                response.f()?.close()
            }
        })
    }

    override fun enqueueRaw(request: c0_2, completion: (h_2?, Error?) -> Unit) {
        client.y(request).j0(object : f_2 {
            override fun a(call: e_2, e: IOException) {
                completion(null, Error(e))
            }

            override fun b(call: e_2, response: e0_2) {
                if (isSuccessful(response)) {
                    completion(response.f()?.g(), null)
                } else {
                    completion(null, errorFrom(response))
                }
                // Runs after completion returns, so the source must be read within completion.
                response.f()?.close()
            }
        })
    }

    override fun post(url: String, headers: Map<String, String>, completion: (Int) -> Unit) {
        val url = w_2.l.f(url)
        if (url != null) {
            val request = routeService.requestBuilder(
                HttpMethod.POST.httpString,
                url, null
            )
            headers.entries.forEach { request.a(it.key, it.value) }
            enqueue(request.b(), { response: e0_2?, _, _ ->
                completion(response?.z() ?: -1)
            })
        } else {
            completion(-1)
        }
    }

    fun setRetrier(retrier: TokenAuthenticator) {
        this.client = this.client.x().a(retrier).b()
    }

}
