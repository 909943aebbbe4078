package app.notification.status

import app.network.HttpMethod
import app.network.RouteService
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Builds the requests that read and switch the signed-in user's notification kinds. The paths are
 * not in the sources: user/{id}/notifications.json and user/notifications/{kind}.json (PUT
 * switches a kind on, DELETE off) are chosen here, after user/contact-infos.json.
 */
class NotificationRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) {
    fun buildSettingsRequest(accountUserId: String): Request =
        build(HttpMethod.GET, baseUrl.newBuilder().addPathSegment("user").addPathSegment(accountUserId)
            .addPathSegment("notifications.json").build())

    fun buildSubscribeRequest(notificationKey: String): Request = build(HttpMethod.PUT, kindUrl(notificationKey))

    fun buildUnsubscribeRequest(notificationKey: String): Request = build(HttpMethod.DELETE, kindUrl(notificationKey))

    private fun kindUrl(notificationKey: String): HttpUrl = baseUrl.newBuilder().addPathSegment("user")
        .addPathSegment("notifications").addPathSegment("$notificationKey.json").build()

    private fun build(method: HttpMethod, url: HttpUrl): Request {
        val builder = routeService.buildRequest(method.value, url, null)
        routeService.withSessionHeaders(builder)
        return routeService.withWsseHeader(builder).build()
    }
}
