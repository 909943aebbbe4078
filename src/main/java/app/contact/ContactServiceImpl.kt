package app.contact

import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import mj.c0_2
import mj.d0_2
import mj.w_2
import mj.y_2
import network.MoshiHolder
import app.network.HttpMethod
import routing.RouteService

/**
 * Every route here appends its path under baseUrl and then applies the routeService wrappers in
 * the order written. Which routes get withAuth and withRetry differs per method.
 */
class ContactServiceImpl(
    private val baseUrl: w_2,
    private val routeService: RouteService,
) : ContactRoutes {

    override fun getContactInfos(): c0_2 {
        val url = baseUrl.j()
            .a("user")
            .a("contact-infos.json")
            .e()

        return routeService.newRequest(HttpMethod.GET.value, url, null)
            .let(routeService::withDefaults)
            .let(routeService::withAuth)
            .let { routeService.withRetry(it, true) }
            .b()
    }

    /**
     * This composes exactly the same request as getContactInfos. Change both together if they must
     * stay identical.
     */
    override fun fetchContactInfos(): c0_2 {
        val url = baseUrl.j()
            .a("user")
            .a("contact-infos.json")
            .e()

        return routeService.newRequest(HttpMethod.GET.value, url, null)
            .let(routeService::withDefaults)
            .let(routeService::withAuth)
            .let { routeService.withRetry(it, true) }
            .b()
    }

    override fun postClassifiedContactMessage(
        classifiedId: Int,
        contactId: Int,
        message: ModelClassifiedMessage
    ): c0_2 {
        // The contact id and ".json" form one segment. For example, classifiedId 12 and contactId
        // 7 give classified/12/contact/7.json.
        val url = baseUrl.j()
            .a("classified")
            .a(classifiedId.toString())
            .a("contact")
            .a("$contactId.json")
            .e()

        val request = routeService.newRequest(HttpMethod.POST.value, url, null)
        val body = MoshiHolder.instance.moshi().c(ModelClassifiedMessage::class.java)
            .f(message)
        // The body is declared as JSON in UTF-8, the same media type used by every POST in this
        // file.
        d0_2.a.a(body, y_2.f.b("application/json; charset=utf-8")).also(request::i)

        // The classified message gets withDefaults only, with neither withAuth nor withRetry.
        return routeService.withDefaults(request).b()
    }

    /**
     * Settings are fetched with auth but without retry, unlike the contact infos.
     */
    override fun getContactSettings(): c0_2 {
        val url = baseUrl.j()
            .a("service")
            .a("contact.json")
            .e()

        return routeService.newRequest(HttpMethod.GET.value, url, null)
            .let(routeService::withDefaults)
            .let(routeService::withAuth)
            .b()
    }

    override fun postServiceContactMessage(message: ModelServiceMessage): c0_2 {
        // The service id is read from the message itself, so serviceId 3 gives
        // service/3/contact.json.
        val url = baseUrl.j()
            .a("service")
            .a(message.serviceId.toString())
            .a("contact.json")
            .e()

        val request = routeService.newRequest(HttpMethod.POST.value, url, null)
        val body = MoshiHolder.instance.moshi().c(ModelServiceMessage::class.java)
            .f(message)
        d0_2.a.a(body, y_2.f.b("application/json; charset=utf-8")).also(request::i)

        // This route has retry enabled but no withAuth.
        return request
            .let(routeService::withDefaults)
            .let { routeService.withRetry(it, true) }
            .b()
    }

    /**
     * This uses the same path as postServiceContactMessage, but the id comes as its own argument
     * instead of from the body.
     */
    override fun postServiceContactMessageById(
        serviceId: Int,
        message: ContactServiceMessageApiDTO
    ): c0_2 {
        val url = baseUrl.j()
            .a("service")
            .a(serviceId.toString())
            .a("contact.json")
            .e()

        val request = routeService.newRequest(HttpMethod.POST.value, url, null)
        val body = MoshiHolder.instance.moshi().c(ContactServiceMessageApiDTO::class.java)
            .f(message)
        d0_2.a.a(body, y_2.f.b("application/json; charset=utf-8")).also(request::i)

        return request
            .let(routeService::withDefaults)
            .let { routeService.withRetry(it, true) }
            .b()
    }

    override fun postDealerContactMessage(
        dealerId: Int,
        contactId: Int,
        message: ModelClassifiedMessage
    ): c0_2 {
        // For example, dealerId 5 and contactId 9 give dealer/5/contact/9.json.
        val url = baseUrl.j()
            .a("dealer")
            .a(dealerId.toString())
            .a("contact")
            .a("$contactId.json")
            .e()

        val request = routeService.newRequest(HttpMethod.POST.value, url, null)
        val body = MoshiHolder.instance.moshi().c(ModelClassifiedMessage::class.java).f(message)
        d0_2.a.a(body, y_2.f.b("application/json; charset=utf-8")).also(request::i)

        return routeService.withDefaults(request).b()
    }
}
