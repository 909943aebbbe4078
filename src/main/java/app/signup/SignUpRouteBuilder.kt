/*
 * Builds the OkHttp requests for the registration flow: three POST routes that serialise a DTO to
 * JSON with the shared Moshi instance, and one GET route for the form. Each method gets its
 * builder from routeService and, when there is a body, attaches it in place. It then wraps the
 * builder and calls build(), keeping no state between calls.
 */
package app.signup

import eu.fenrifen.mbd.backend.services.signup.api.AccountConfirmationApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import network.MoshiHolder
import app.network.HttpMethod
import app.network.RouteService
import signup.SignUpRouteProvider

/**
 * Every registration route applies withWsseHeader and then withSessionHeaders, and none of them
 * uses withCacheControl.
 */
class SignUpRouteBuilder(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
) : SignUpRouteProvider {
    /**
     * buildRequest gets null as its body. The JSON body is attached to requestBuilder by the
     * also(post) step, so the wrappers that follow already see a builder that carries it.
     */
    override fun buildConfirmationRequest(accountConfirmationDto: AccountConfirmationApiDTO): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("registration")
            .addPathSegment("email")
            .addPathSegment("confirmation")
            .build()

        val requestBuilder = routeService.buildRequest(HttpMethod.POST.value, url, null)
        MoshiHolder
            .instance
            .moshi()
            .adapter(AccountConfirmationApiDTO::class.java)
            .toJson(accountConfirmationDto)
            .let { it.toRequestBody("application/json; charset=utf-8".toMediaType()) }
            .also(requestBuilder::post)

        return requestBuilder
            .let(routeService::withWsseHeader)
            .let(routeService::withSessionHeaders)
            .build()
    }

    /**
     * Follows the confirmation pattern but posts to registration/email/resend-activation with a
     * ResendEmailApiDTO body.
     */
    override fun buildResendEmailRequest(resendEmailApiDTO: ResendEmailApiDTO): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("registration")
            .addPathSegment("email")
            .addPathSegment("resend-activation")
            .build()

        val requestBuilder = routeService.buildRequest(HttpMethod.POST.value, url, null)
        MoshiHolder
            .instance
            .moshi()
            .adapter(ResendEmailApiDTO::class.java)
            .toJson(resendEmailApiDTO)
            .let { it.toRequestBody("application/json; charset=utf-8".toMediaType()) }
            .also(requestBuilder::post)

        return requestBuilder
            .let(routeService::withWsseHeader)
            .let(routeService::withSessionHeaders)
            .build()
    }

    /**
     * buildFormRequest and buildSubmitFormRequest share the URL registration/form and differ only
     * in method and body.
     */
    override fun buildFormRequest(): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("registration")
            .addPathSegment("form")
            .build()

        // There is no body, so the null passed to buildRequest stays as it is.
        return routeService.buildRequest(HttpMethod.GET.value, url, null)
            .let(routeService::withWsseHeader)
            .let(routeService::withSessionHeaders)
            .build()
    }

    /**
     * signUpFields is sent whole as JSON, and no field is checked here, so an incomplete DTO is
     * posted as it stands.
     */
    override fun buildSubmitFormRequest(signUpFields: FormRequestApiDTO): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("registration")
            .addPathSegment("form")
            .build()

        val requestBuilder = routeService.buildRequest(HttpMethod.POST.value, url, null)
        MoshiHolder
            .instance
            .moshi()
            .adapter(FormRequestApiDTO::class.java)
            .toJson(signUpFields)
            .let { it.toRequestBody("application/json; charset=utf-8".toMediaType()) }
            .also(requestBuilder::post)

        return requestBuilder
            .let(routeService::withWsseHeader)
            .let(routeService::withSessionHeaders)
            .build()
    }
}
