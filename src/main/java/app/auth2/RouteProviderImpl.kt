/*
 * Builds three POST requests for authentication, each made by appending one path segment to
 * baseUrl and passing the result through routeService. loadAccount and login also go through
 * withCacheControl with force set, while fetchProfile gets only the session headers.
 */
package app.auth2

import app.network.HttpMethod
import app.network.RouteService
import okhttp3.HttpUrl
import okhttp3.Request

class RouteProviderImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
) : AuthService {

    /**
     * The refresh token goes in a header, not the body. It is set before withSessionHeaders and the
     * elevated call.
     */
    override fun loadAccount(refreshToken: String): Request {
        // newBuilder starts from a copy of the immutable baseUrl, so appending this segment leaves
        // the shared base unchanged for the other routes.
        val url = baseUrl.newBuilder()
            .addPathSegment("autologin.json")
            .build()

        return routeService.buildRequest(
            HttpMethod.POST.value,
            url,
            arguments = null,
        )
            .also {
                it.header("X-User-Refresh-Token", refreshToken)
            }
            .let(routeService::withSessionHeaders)
            .let { routeService.withCacheControl(it, force = true) }
            .build()
    }

    override fun login(email: String, password: String): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("login.json")
            .build()

        // The email and password travel as the request arguments here, whereas loadAccount passes
        // none.
        return routeService.buildRequest(
            HttpMethod.POST.value,
            url,
            arguments = mapOf("email" to email, "password" to password),
        )
            .let(routeService::withSessionHeaders)
            .let { routeService.withCacheControl(it, force = true) }
            .build()
    }

    override fun fetchProfile(email: String): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("forgotten.json")
            .build()

        // There is no withCacheControl step on this route, so the request keeps whatever cache
        // settings buildRequest and withSessionHeaders leave on it.
        return routeService.buildRequest(
            HttpMethod.POST.value,
            url,
            arguments = mapOf("email" to email),
        )
            .let(routeService::withSessionHeaders)
            .build()
    }
}
