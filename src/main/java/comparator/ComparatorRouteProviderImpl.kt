package comparator

import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.services.comparator.api.ComparatorGetAllRequestDTO
import network.MoshiHolder
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ComparatorRouteProviderImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : ComparatorRouteProvider {

    override fun buildComparatorRequest(ids: List<Int>): Request {
        // Create a url builder, build an url.
        val builder = routeService.buildRequest(
            HttpMethod.POST.value,
            baseUrl.newBuilder()
                .addPathSegment("comparator")
                .build(),
            null
        )
        // The ids go inside a ComparatorGetAllRequestDTO as the JSON POST body. They are not in
        // the URL, which is only baseUrl plus "comparator".
        val json = MoshiHolder.instance.moshi().adapter(
            ComparatorGetAllRequestDTO::class.java
        ).toJson(ComparatorGetAllRequestDTO(ids))
        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
        builder.post(json.toRequestBody(jsonMediaType))
        // The result of withWsseHeader is discarded, so it only has an effect through changes it
        // makes to builder. It runs after the body is set and before withSessionHeaders.
        builder.let(routeService::withWsseHeader)
        return builder.let(routeService::withSessionHeaders).build()
    }

}
