/*
 * Builds the HTTP requests for a user's selection: add, list and delete, each under the
 * "selection" path of baseUrl. Every request starts from routeService.buildRequest. Add and delete
 * then get a JSON body. All three then get the WSSE header and finally the session headers before
 * being built. The resulting Request objects are only built here; sending them is left to the
 * caller.
 */
package app.selection

import app.network.HttpMethod
import com.squareup.moshi.Types
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import network.MoshiHolder

class SelectionApi(
    private val baseUrl: HttpUrl,
    private val routeService: app.network.RouteService,
) : SelectionRoutes {
    /**
     * Posts to selection/add.json with a body that wraps the id in a one-element array. For
     * example, id 42 gives [{"id":42}].
     */
    override fun addSelection(id: Int): Request {
        val r = routeService.buildRequest(
            method = HttpMethod.POST.value,
            url = baseUrl.newBuilder().addPathSegment("selection").addPathSegment("add.json").build(),
            arguments = null
        )
        // body is a JSON array of id records
        val records = mutableListOf(
            mapOf("id" to id)
        )
        // Moshi needs the full generic type to serialize the list. Int::class.javaObjectType
        // supplies the boxed Integer because generic type arguments cannot be primitive. The JSON
        // text is then sent as UTF-8 application/json.
        val b = MoshiHolder.instance.moshi()
                .adapter<List<Map<String, Int>>>(
                    Types.newParameterizedType(
                        List::class.java,
                        Types.newParameterizedType(
                            Map::class.java,
                            String::class.java,
                            Int::class.javaObjectType
                        )
                    )
                )
                .toJson(records)
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        r.post(b)

        // Headers are added in a fixed order, WSSE first and session headers second, and the
        // request is built only after both.
        val req = routeService.withWsseHeader(r)
        return routeService.withSessionHeaders(req).build()
    }

    /**
     * Issues a GET to selection/list.json with no body.
     */
    override fun listSelections(): Request {
        var r = routeService.buildRequest(
            method = HttpMethod.GET.value,
            url = baseUrl.newBuilder().addPathSegment("selection").addPathSegment("list.json").build(),
            arguments = null
        )
        r.get()
        val req = routeService.withWsseHeader(r)
        return routeService.withSessionHeaders(req).build()
    }

    /**
     * Deletes by posting the same one-element id array to selection/delete.json rather than using
     * an HTTP DELETE.
     */
    override fun deleteSelection(id: Int): Request {
        var r = routeService.buildRequest(
            method = HttpMethod.POST.value,
            url = baseUrl.newBuilder().addPathSegment("selection").addPathSegment("delete.json").build(),
            arguments = null
        )

        val records = mutableListOf(
            mapOf("id" to id)
        )
        val b = MoshiHolder.instance.moshi()
                .adapter<List<Map<String, Int>>>(
                    Types.newParameterizedType(
                        List::class.java,
                        Types.newParameterizedType(
                            Map::class.java,
                            String::class.java,
                            Int::class.javaObjectType
                        )
                    )
                )
                .toJson(records)
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        r.post(b)
        val req = routeService.withWsseHeader(r)
        return routeService.withSessionHeaders(req).build()
    }
}
