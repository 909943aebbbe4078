package app.signup

import eu.fenrifen.mbd.backend.services.signup.api.AccountConfirmationApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO
import mj.c0_2
import mj.d0_2
import mj.w_2
import mj.y_2
import network.MoshiHolder
import app.network.HttpMethod
import routing.RouteService
import signup.SignUpRouteProvider

/**
 * Every registration route applies withDefaults and then withAuth, and none of them uses
 * withRetry.
 */
class SignUpRouteBuilder(
    private val baseUrl: w_2,
    private val routeService: RouteService,
) : SignUpRouteProvider {
    /**
     * This POSTs to registration/email/confirmation with the DTO serialized to JSON in UTF-8.
     */
    override fun buildConfirmationRequest(accountConfirmationDto: AccountConfirmationApiDTO): c0_2 {
        val url = baseUrl.j()
            .a("registration")
            .a("email")
            .a("confirmation")
            .e()

        val requestBuilder = routeService.newRequest(HttpMethod.POST.value, url, null)
        MoshiHolder
            .instance
            .moshi()
            .c(AccountConfirmationApiDTO::class.java)
            .f(accountConfirmationDto)
            .let { d0_2.a.a(it, y_2.f.b("application/json; charset=utf-8")) }
            .also(requestBuilder::i)

        return requestBuilder
            .let(routeService::withDefaults)
            .let(routeService::withAuth)
            .b()
    }

    /**
     * This has the same body handling as the confirmation route, differing only in the
     * resend-activation segment and DTO type.
     */
    override fun buildResendEmailRequest(resendEmailApiDTO: ResendEmailApiDTO): c0_2 {
        val url = baseUrl.j()
            .a("registration")
            .a("email")
            .a("resend-activation")
            .e()

        val requestBuilder = routeService.newRequest(HttpMethod.POST.value, url, null)
        MoshiHolder
            .instance
            .moshi()
            .c(ResendEmailApiDTO::class.java)
            .f(resendEmailApiDTO)
            .let { d0_2.a.a(it, y_2.f.b("application/json; charset=utf-8")) }
            .also(requestBuilder::i)

        return requestBuilder
            .let(routeService::withDefaults)
            .let(routeService::withAuth)
            .b()
    }

    /**
     * This shares the registration/form path with buildSubmitFormRequest. Only the method and the
     * presence of a body tell the two apart.
     */
    override fun buildFormRequest(): c0_2 {
        val url = baseUrl.j()
            .a("registration")
            .a("form")
            .e()

        return routeService.newRequest(HttpMethod.GET.value, url, null)
            .let(routeService::withDefaults)
            .let(routeService::withAuth)
            .b()
    }

    /**
     * This POSTs the form fields to the same registration/form path that buildFormRequest reads
     * with GET.
     */
    override fun buildSubmitFormRequest(signUpFields: FormRequestApiDTO): c0_2 {
        val url = baseUrl.j()
            .a("registration")
            .a("form")
            .e()

        val requestBuilder = routeService.newRequest(HttpMethod.POST.value, url, null)
        MoshiHolder
            .instance
            .moshi()
            .c(FormRequestApiDTO::class.java)
            .f(signUpFields)
            .let { d0_2.a.a(it, y_2.f.b("application/json; charset=utf-8")) }
            .also(requestBuilder::i)

        return requestBuilder
            .let(routeService::withDefaults)
            .let(routeService::withAuth)
            .b()
    }
}
