/*
 * Builds OkHttp requests for the contact endpoints without sending them. Each method appends its
 * path segments to baseUrl and gets a builder from routeService. POST routes then attach a JSON
 * body made with the shared Moshi instance, and every method applies its header wrappers before
 * returning the built Request. Nothing is kept between calls beyond the two constructor values, so
 * the methods can be called in any order.
 */
package app.contact

import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import network.MoshiHolder
import app.network.HttpMethod
import app.network.RouteService

/**
 * Every route here appends its path under baseUrl and then applies the routeService wrappers in
 * the order written. Which routes get withSessionHeaders and withCacheControl differs per method.
 */
class ContactServiceImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
) : ContactRoutes {

    /**
     * The URL is the baseUrl path plus user/contact-infos.json. The wrappers each take and return
     * the builder in turn, and build() runs last so that every header they add ends up in the
     * Request.
     */
    override fun getContactInfos(): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("user")
            .addPathSegment("contact-infos.json")
            .build()

        return routeService.buildRequest(HttpMethod.GET.value, url, null)
            .let(routeService::withWsseHeader)
            .let(routeService::withSessionHeaders)
            .let { routeService.withCacheControl(it, true) }
            .build()
    }

    /**
     * Produces the same request as getContactInfos, with the same URL, method and wrappers;
     * editing one of the two does not change the other.
     */
    override fun fetchContactInfos(): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("user")
            .addPathSegment("contact-infos.json")
            .build()

        return routeService.buildRequest(HttpMethod.GET.value, url, null)
            .let(routeService::withWsseHeader)
            .let(routeService::withSessionHeaders)
            .let { routeService.withCacheControl(it, true) }
            .build()
    }

    /**
     * For classifiedId 42 and contactId 7 the path ends in classified/42/contact/7.json, and the
     * body is the message serialised as JSON.
     */
    override fun postClassifiedContactMessage(
        classifiedId: Int,
        contactId: Int,
        message: ModelClassifiedMessage
    ): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("classified")
            .addPathSegment(classifiedId.toString())
            .addPathSegment("contact")
            .addPathSegment("$contactId.json")
            .build()

        // buildRequest receives a null body. The JSON body is added afterwards by post on this
        // same builder, so that step has to come before build() or the Request would go out
        // without it.
        val request = routeService.buildRequest(HttpMethod.POST.value, url, null)
        val body = MoshiHolder.instance.moshi().adapter(ModelClassifiedMessage::class.java)
            .toJson(message)
        body.toRequestBody("application/json; charset=utf-8".toMediaType()).also(request::post)

        // The classified message gets withWsseHeader only, with neither session headers nor cache control.
        return routeService.withWsseHeader(request).build()
    }

    /**
     * Targets service/contact.json with WSSE and session headers but, unlike the contact-infos
     * routes, without cache control.
     */
    override fun getContactSettings(): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("service")
            .addPathSegment("contact.json")
            .build()

        return routeService.buildRequest(HttpMethod.GET.value, url, null)
            .let(routeService::withWsseHeader)
            .let(routeService::withSessionHeaders)
            .build()
    }

    /**
     * The id segment comes from message.serviceId, so for serviceId 5 the path ends in
     * service/5/contact.json.
     */
    override fun postServiceContactMessage(message: ModelServiceMessage): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("service")
            .addPathSegment(message.serviceId.toString())
            .addPathSegment("contact.json")
            .build()

        val request = routeService.buildRequest(HttpMethod.POST.value, url, null)
        val body = MoshiHolder.instance.moshi().adapter(ModelServiceMessage::class.java)
            .toJson(message)
        body.toRequestBody("application/json; charset=utf-8".toMediaType()).also(request::post)

        // This route has cache control but no session headers.
        return request
            .let(routeService::withWsseHeader)
            .let { routeService.withCacheControl(it, true) }
            .build()
    }

    /**
     * Same URL and wrappers as postServiceContactMessage, but the id comes from the serviceId
     * parameter instead of the message, and the body is a ContactServiceMessageApiDTO.
     */
    override fun postServiceContactMessageById(
        serviceId: Int,
        message: ContactServiceMessageApiDTO
    ): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("service")
            .addPathSegment(serviceId.toString())
            .addPathSegment("contact.json")
            .build()

        val request = routeService.buildRequest(HttpMethod.POST.value, url, null)
        val body = MoshiHolder.instance.moshi().adapter(ContactServiceMessageApiDTO::class.java)
            .toJson(message)
        body.toRequestBody("application/json; charset=utf-8".toMediaType()).also(request::post)

        return request
            .let(routeService::withWsseHeader)
            .let { routeService.withCacheControl(it, true) }
            .build()
    }

    /**
     * The body type here is also ModelClassifiedMessage; for dealerId 3 and contactId 9 the path
     * ends in dealer/3/contact/9.json.
     */
    override fun postDealerContactMessage(
        dealerId: Int,
        contactId: Int,
        message: ModelClassifiedMessage
    ): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("dealer")
            .addPathSegment(dealerId.toString())
            .addPathSegment("contact")
            .addPathSegment("$contactId.json")
            .build()

        val request = routeService.buildRequest(HttpMethod.POST.value, url, null)
        val body = MoshiHolder.instance.moshi().adapter(ModelClassifiedMessage::class.java).toJson(message)
        body.toRequestBody("application/json; charset=utf-8".toMediaType()).also(request::post)

        // As on the classified route, only withWsseHeader is applied before build().
        return routeService.withWsseHeader(request).build()
    }
}
