/*
 * When OkHttp reports a 401 for a request that carried X-User-Token, this authenticator refreshes
 * the session and retries the request with fresh headers. authenticate counts the response chain
 * and gives up at ten responses. refreshSessionBlocking turns the asynchronous result of
 * AuthServiceImpl.addCallback into a Boolean by waiting on a CountDownLatch. On success it writes
 * the new token into the session repository. A failed refresh with status 401 hands off to
 * AuthNavigator.handleUnauthorized.
 */
package app.auth2

import app.auth.AuthNavigator
import core.AppContainer
import app.network.RouteService
import eu.fenrifen.mbd.backend.models.ModelSession
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import network.ApiException
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.net.HttpURLConnection
import java.util.concurrent.CountDownLatch

class TokenAuthenticator(
    private val authService: AuthServiceImpl,
    private val routeService: RouteService,
) : Authenticator {

    private val lock = Any()

    // Synchronized so that concurrent authentication attempts refresh the session one at a time
    private fun refreshSessionBlocking(): Boolean = synchronized(lock) {
        // The initial true is always overwritten before it is read, because the latch is released
        // only inside onAccountUpdated, right after success is assigned.
        var success = true

        val latch = CountDownLatch(1)

        // When the keychain has no token, addCallback answers on this same thread, so the latch is
        // already at zero and await returns at once with success false.
        authService.addCallback(
            object : AuthCallback {
                override fun onAccountUpdated(
                    authService: AuthListenerRegistry,
                    account: ModelMainUser?,
                    token: String?,
                    notificationsCount: Int?,
                    error: Error?,
                ) {
                    success = error == null && account != null && token != null
                    if (success) {
                        // With no current session, withToken is skipped, the repository's session
                        // is set to null, and onSessionChanged is not called.
                        val session: ModelSession? = AppContainer.repositories().sessionRepo.session
                        // The !! cannot throw here, because success already required token to be
                        // non-null.
                        val updatedSession: ModelSession? = session?.withToken(token!!)
                        AppContainer.repositories().sessionRepo.session = updatedSession
                        if (updatedSession != null) {
                            AppContainer.repositories().sessionRepo.onSessionChanged(updatedSession.selectedAccountId)
                        }
                    } else if (error is ApiException.StatusException && error.code == 401) {
                        // Only a status failure with code 401 reaches the unauthorized handler,
                        // and any other error simply makes the refresh return false.
                        AuthNavigator.handleUnauthorized()
                    }
                    latch.countDown()
                }

                override fun onAccountLoaded(
                    authService: AuthListenerRegistry,
                    account: ModelMainUser?,
                    token: String?,
                    error: Error?,
                ) = Unit

                override fun onAccountCleared(authService: AuthListenerRegistry) = Unit

                override fun onAccountError(authService: AuthListenerRegistry, error: Error?) = Unit
            },
        )

        // Blocks the OkHttp thread without a timeout, and CountDownLatch guarantees that the
        // callback's write to success is visible here once await returns.
        latch.await()
        success
    }

    private fun countPriorResponses(response: Response): Int {
        // A first 401 with no prior response counts as 1, and after two retries the chain holds
        // three responses, so the count is 3.
        var count = 1 // Current one
        var priorResponse: Response? = response.priorResponse
        while (priorResponse != null) {
            count++
            priorResponse = priorResponse.priorResponse
        }
        return count
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        val responseCount = countPriorResponses(response)

        // The tenth response in a chain stops all retries, so at most nine retries follow one
        // original request. Any status other than 401 gets the original request back unchanged.
        return if (responseCount >= 10) {
            // Give up, we've already attempted to authenticate.
            null
        } else if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // Token expired, refresh and retry
            if (response.request.header("X-User-Token") != null) {
                // Without a session there is nothing to update, so the request is
                // given up without a refresh.
                if (AppContainer.repositories().sessionRepo.session == null || !refreshSessionBlocking()) {
                    null
                } else {
                    // The retry is rebuilt from the failed request through withSessionHeaders and withWsseHeader, so
                    // its headers are set again after the refresh.
                    routeService.withWsseHeader(routeService.withSessionHeaders(response.request.newBuilder())).build()
                }
            } else {
                // A 401 on a request sent without X-User-Token fails at once, without touching the
                // session.
                null
            }
        } else {
            // Not an auth error
            response.request
        }
    }
}
