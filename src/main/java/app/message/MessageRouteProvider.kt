/*
 * Builds the OkHttp requests for the message routes, each under the
 * front/admin/classified/response path of the base URL. Every method assembles its URL, lets
 * RouteService create the request builder with the HTTP method and any query parameters, then adds
 * the session headers and finally the WSSE header before building.
 */
package app.message

import app.messagesource.RouteProvider
import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import network.MoshiHolder

/**
 * Default implementation to provide requests for message data source
 */
class MessageRouteProvider(
  private val baseUrl: HttpUrl,
  private val routeService: RouteService
) : RouteProvider {

  override fun buildTranslateRequest(
    messageId: String,
    query: ModelMessageTranslationQuery
  ): Request {
    // addPathSegment percent-encodes its argument, so a messageId of "42" yields
    // .../response/translate/42 and a slash inside the id stays within that one segment.
    val url = baseUrl.newBuilder().addPathSegment("front")
      .addPathSegment("admin").addPathSegment("classified")
      .addPathSegment("response")
      .addPathSegment("translate").addPathSegment(messageId).build()

    val builder = routeService
      .buildRequest(HttpMethod.GET.value, url, query.toMap())
    // The session headers are applied to the builder before withWsseHeader, so it is part of the built request.
    // New routes must keep this order.
    routeService.withSessionHeaders(builder)
    return routeService.withWsseHeader(builder).build()
  }

  override fun buildActionRequest(
    action: String, id: Int,
    query: ModelMessageActionParametersQuery
  ): Request {
    // The action name and the numeric id become two path segments, so action "archive" with id 7
    // gives .../response/action/archive/7.
    val url = baseUrl.newBuilder().addPathSegment("front")
      .addPathSegment("admin").addPathSegment("classified")
      .addPathSegment("response")
      .addPathSegment("action").addPathSegment(action).addPathSegment(id.toString()).build()

    // No query parameters are passed; the action parameters travel instead as a JSON body
    // serialised with the shared Moshi instance and attached with builder.put.
    val builder = routeService.buildRequest(HttpMethod.PUT.value, url, null)
    val content =
      MoshiHolder.instance.moshi().adapter(ModelMessageActionParametersQuery::class.java)
        .toJson(query)
    val mediaType = "application/json; charset=utf-8".toMediaType()
    builder.put(content.toRequestBody(mediaType))
    routeService.withSessionHeaders(builder)
    return routeService.withWsseHeader(builder).build()
  }

  override fun buildSearchRequest(query: ModelSearchQuery, status: String): Request {
    val url = baseUrl.newBuilder().addPathSegment("front")
      .addPathSegment("admin").addPathSegment("classified")
      .addPathSegment("response")
      .addPathSegment("list").addPathSegment(status).build()

    // Search filters are turned into parameters with toRequestParams, whereas the translate route
    // uses toMap; status picks the last path segment, as in .../response/list/<status>.
    val builder = routeService
      .buildRequest(HttpMethod.GET.value, url, query.toRequestParams())
    routeService.withSessionHeaders(builder)
    return routeService.withWsseHeader(builder).build()
  }

  override fun buildDetailsRequest(messageId: String): Request {

    val url = baseUrl.newBuilder().addPathSegment("front")
      .addPathSegment("admin").addPathSegment("classified")
      .addPathSegment("response")
      .addPathSegment("infos").addPathSegment(messageId).build()

    val builder = routeService
      .buildRequest(HttpMethod.GET.value, url, null)
    routeService.withSessionHeaders(builder)
    return routeService.withWsseHeader(builder).build()
  }

}
