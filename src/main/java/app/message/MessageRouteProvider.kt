package app.message

import app.messagesource.RouteProvider
import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import mj.c0_2
import mj.d0_2
import mj.w_2
import mj.y_2
import network.MoshiHolder

/**
 * Default implementation to provide requests for message data source
 */
class MessageRouteProvider(
  private val baseUrl: w_2,
  private val routeService: RouteService
) : RouteProvider {

  override fun buildTranslateRequest(
    messageId: String,
    query: ModelMessageTranslationQuery
  ): c0_2 {
    val url = baseUrl.j().a("front")
      .a("admin").a("classified")
      .a("response")
      .a("translate").a(messageId).e()

    // Translation parameters go as query parameters of a GET request, with no body.
    val builder = routeService
      .createRequest(HttpMethod.GET.value, url, query.toMap())
    // Authorization is applied to the builder before prepare, so it is part of the built request.
    // New routes must keep this order.
    routeService.authorize(builder)
    return routeService.prepare(builder).b()
  }

  override fun buildActionRequest(
    action: String, id: Int,
    query: ModelMessageActionParametersQuery
  ): c0_2 {
    val url = baseUrl.j().a("front")
      .a("admin").a("classified")
      .a("response")
      .a("action").a(action).a(id.toString()).e()

    // Parameters are null here because the query is sent as a JSON body instead, serialised with
    // the shared Moshi instance.
    val builder = routeService.createRequest(HttpMethod.PUT.value, url, null)
    val content =
      MoshiHolder.instance.moshi().c(ModelMessageActionParametersQuery::class.java)
        .f(query)
    val mediaType = y_2.b("application/json; charset=utf-8")
    builder.j(d0_2.a(content, mediaType))
    routeService.authorize(builder)
    return routeService.prepare(builder).b()
  }

  override fun buildSearchRequest(query: ModelSearchQuery, status: String): c0_2 {
    val url = baseUrl.j().a("front")
      .a("admin").a("classified")
      .a("response")
      .a("list").a(status).e()

    // Status selects the list in the path. Search criteria travel as request parameters.
    val builder = routeService
      .createRequest(HttpMethod.GET.value, url, query.toRequestParams())
    routeService.authorize(builder)
    return routeService.prepare(builder).b()
  }

  override fun buildDetailsRequest(messageId: String): c0_2 {

    val url = baseUrl.j().a("front")
      .a("admin").a("classified")
      .a("response")
      .a("infos").a(messageId).e()

    val builder = routeService
      .createRequest(HttpMethod.GET.value, url, null)
    routeService.authorize(builder)
    return routeService.prepare(builder).b()
  }

}
