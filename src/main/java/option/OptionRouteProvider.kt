/*
 * Builds a POST to the base URL plus classified/options.json. The draft goes in the body as JSON
 * written by Moshi through ModelClassifiedOptionsDraft, and RouteService adds the session and WSSE
 * headers.
 */
package option

import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptionsDraft
import network.MoshiHolder
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Builds the request that asks which paid options a draft can take. */
class OptionRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) {

    /**
     * The draft goes as its options JSON (ModelClassifiedOptionsDraft.Adapter's body) in a POST.
     */
    fun optionsRoute(draft: ModelClassifiedDraft): Request {

        // The two segments are added after whatever path the base URL already has.
        val url = baseUrl
            .newBuilder()
            .addPathSegment("classified")
            .addPathSegment("options.json")
            .build()

        val content = MoshiHolder.instance.moshi().adapter(ModelClassifiedOptionsDraft::class.java)
            .toJson(ModelClassifiedOptionsDraft(draft))
        // The media type is a fixed, well-formed literal, so toMediaTypeOrNull gives a real type
        // here.
        val body = content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        // buildRequest is called without a body, and the JSON is attached afterwards through
        // post(body).
        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)
            .post(body)

        // The session headers are added first, then the WSSE header goes onto that same builder.
        return routeService.withWsseHeader(routeService.withSessionHeaders(builder))
            .build()
    }
}
