/*
 * Builds the OkHttp requests for classified and option administration, one method per endpoint,
 * each returning a finished Request without sending it. Each method appends fixed path segments to
 * baseUrl and asks routeService.buildRequest for a builder with the HTTP method and optional
 * parameters. It then adds the headers. The four POST builders that carry a query object serialize
 * it to UTF-8 JSON with the shared Moshi instance and attach it with builder.post before the
 * headers are added. Renew is the exception among the POST calls: its parameters travel in the URL
 * query string and no body is set here.
 */
package app.account

import app.adoption.PageRequest
import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import network.MoshiHolder

/**
 * Every builder gets its headers and authentication from routeService, with withWsseHeader always
 * applied before withSessionHeaders.
 */
class ClassifiedRouteProvider(private val baseUrl: HttpUrl,
                              private val routeService: RouteService
) : RouteProvider {

    /**
     * Serializes the activation query as the JSON body of a POST to
     * front/admin/classifieds/option/activate under baseUrl's own path.
     */
    override fun buildActivateOptionsRequest(query: ModelActivateOptionsQuery): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classifieds")
            .addPathSegment("option")
            .addPathSegment("activate")
            .build()
        // Parameters are null here because the whole query travels in the JSON body instead.
        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)
        val content = MoshiHolder.instance.moshi().adapter(ModelActivateOptionsQuery::class.java).toJson(query)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = content.toRequestBody(mediaType)
        // The body has to be on the builder before build(); the header steps that follow leave it
        // in place.
        builder.post(body)
        return routeService.withSessionHeaders(routeService.withWsseHeader(builder)).build()
    }

    /**
     * Lists the filters for one classified type; type becomes the last path segment, so type cars
     * ends the path in classified/filters/cars, and a slash inside type is percent-encoded by
     * addPathSegment rather than starting a new segment.
     */
    override fun buildFiltersRequest(type: String, query: ModelSearchQuery): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("filters")
            .addPathSegment(type)
            .build()
        // The search query's parameters are handed to buildRequest, which decides how they are
        // attached to the GET.
        val builder = routeService.buildRequest(HttpMethod.GET.value, url, query.toRequestParams())
        routeService.withWsseHeader(builder)
        return routeService.withSessionHeaders(builder).build()
    }

    /**
     * Targets one classified by id, so id 42 gives classified/42/delete, sent as DELETE with no
     * parameters.
     */
    override fun buildDeleteRequest(id: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment(id.toString())
            .addPathSegment("delete")
            .build()

        val builder = routeService.buildRequest(HttpMethod.DELETE.value, url, null)
        routeService.withWsseHeader(builder)
        return routeService.withSessionHeaders(builder).build()
    }

    /**
     * A bare GET whose URL and parameters never depend on caller input.
     */
    override fun buildTypesRequest(): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("types")
            .build()
        val builder = routeService.buildRequest(HttpMethod.GET.value, url, null)
        routeService.withWsseHeader(builder)
        return routeService.withSessionHeaders(builder).build()
    }

    /**
     * Renew sends the page request as URL query parameters on a POST, with no body set here.
     */
    override fun buildRenewRequest(modelRenewQuery: PageRequest): Request {
        val urlBuilder = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classifieds")
            .addPathSegment("renew")
        // Each pair from toQueryParams is percent-encoded by addQueryParameter and appended in
        // iteration order; repeated keys produce repeated parameters rather than replacing each
        // other.
        modelRenewQuery.toQueryParams().forEach { (key, value) ->
            urlBuilder.addQueryParameter(key, value)
        }
        val url = urlBuilder.build()
        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)
        routeService.withWsseHeader(builder)
        return routeService.withSessionHeaders(builder).build()
    }

    /**
     * Posts the options list query as JSON to classifieds/options/infos to fetch option info for
     * the ads it names.
     */
    override fun buildOptionsInfoRequest(query: ModelEditOptionsListQuery): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classifieds")
            .addPathSegment("options")
            .addPathSegment("infos")
            .build()
        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)
        val content = MoshiHolder.instance.moshi()
            .adapter(ModelEditOptionsListQuery::class.java).toJson(query)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = content.toRequestBody(mediaType)
        builder.post(body)
        return routeService.withSessionHeaders(routeService.withWsseHeader(builder)).build()
    }

    /**
     * Offline and online are PUTs that carry only the id in the path, e.g. id 42 gives
     * classified/42/offline; no body is attached here.
     */
    override fun buildOfflineRequest(id: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment(id.toString())
            .addPathSegment("offline")
            .build()

        val builder = routeService.buildRequest(HttpMethod.PUT.value, url, null)
        routeService.withWsseHeader(builder)
        return routeService.withSessionHeaders(builder).build()
    }

    /**
     * Same as buildOfflineRequest except for the final online segment.
     */
    override fun buildOnlineRequest(id: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment(id.toString())
            .addPathSegment("online")
            .build()
        val builder = routeService.buildRequest(HttpMethod.PUT.value, url, null)
        routeService.withWsseHeader(builder)
        return routeService.withSessionHeaders(builder).build()
    }

    /**
     * The id becomes the last segment with a .json suffix, so id 7 requests
     * classified/preview/7.json.
     */
    override fun buildPreviewRequest(id: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("preview")
            .addPathSegment("$id.json")
            .build()
        val builder = routeService.buildRequest(HttpMethod.GET.value, url, null)
        return routeService.withSessionHeaders(routeService.withWsseHeader(builder)).build()
    }
    
    /**
     * Posts the address query as JSON to the four-segment path
     * classifieds/update/personal/details.
     */
    override fun buildUpdateDetailsRequest(query: ModelEditAddressQuery): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classifieds")
            .addPathSegment("update")
            .addPathSegment("personal")
            .addPathSegment("details")
            .build()

        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)
        val content = MoshiHolder.instance.moshi().adapter(ModelEditAddressQuery::class.java).toJson(query)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = content.toRequestBody(mediaType)
        builder.post(body)
        routeService.withWsseHeader(builder)
        return routeService.withSessionHeaders(builder).build()
    }

    /**
     * The final segment is spelled desactivate, and the URL uses it exactly as written.
     */
    override fun buildDeactivateOptionsRequest(query: ModelDeactivateOptionsQuery): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classifieds")
            .addPathSegment("option")
            .addPathSegment("desactivate")
            .build()
        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)
        val content = MoshiHolder.instance.moshi().adapter(ModelDeactivateOptionsQuery::class.java).toJson(query)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = content.toRequestBody(mediaType)
        builder.post(body)
        return routeService.withSessionHeaders(routeService.withWsseHeader(builder)).build()
    }

    /**
     * Lists the classifieds of one type; a null query passes null parameters to buildRequest, the
     * same as the routes that take none.
     */
    override fun buildListRequest(type: String, query: ModelSearchQuery?): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("list")
            .addPathSegment(type)
            .build()
        val builder = routeService.buildRequest(HttpMethod.GET.value, url, query?.toRequestParams())
        routeService.withWsseHeader(builder)
        return routeService.withSessionHeaders(builder).build()
    }
}
