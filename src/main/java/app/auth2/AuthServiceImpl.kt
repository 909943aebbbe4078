/*
 * Sends login and refresh requests through ApiClient and reports each outcome to an AuthCallback.
 * Both requests go through execute, which needs the X-User-Token and X-User-Refresh-Token response
 * headers and a ModelMainUser body, and stores the refresh token only after the body parses.
 * addCallback reads that stored token and the selected account id back, refreshes with them, and
 * passes the result on as onAccountUpdated. removeCallback deletes both keys, and
 * deleteCredentials posts the email to the fetchProfile route and reports only the request error.
 */
package app.auth2

import app.error.DescriptiveError
import app.error.ErrorDefaults
import app.prefs.Keychain
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import network.ApiClient
import network.MoshiHolder
import okhttp3.Request

class AuthServiceImpl(
    private val routeProvider: AuthService,
    private val dataLoader: ApiClient,
    private val keychain: Keychain,
) : AuthListenerRegistry {

    init {
        // Every construction wipes any stored email and password entries, and nothing in this
        // class writes them back.
        keychain.remove(EMAIL_KEY)
        keychain.remove(PASSWORD_KEY)
    }

    private fun execute(request: Request, callback: AuthCallback?) {
        // Each failure path reports a null account and token with an error and then returns from
        // the lambda, so a non-null callback gets exactly one onAccountLoaded per request.
        dataLoader.enqueue(request) { response, body, requestError ->
            if (requestError != null) {
                callback?.onAccountLoaded(this, null, null, requestError)
            } else {
                val token = response?.header("X-User-Token")
                if (token == null) {
                    callback?.onAccountLoaded(this, null, null, DescriptiveError("Failed to parse X-User-Token"))
                    return@enqueue
                }
                val refreshToken = response?.header("X-User-Refresh-Token")
                if (refreshToken == null) {
                    callback?.onAccountLoaded(this, null, null, DescriptiveError("Failed to parse X-User-Refresh-Token"))
                    return@enqueue
                }
                // A missing body and a body that parses to null both end in
                // ErrorDefaults.defaultError, while a parse exception reports its toString text
                // instead.
                val account = if (body == null) {
                    callback?.onAccountLoaded(this, null, null, ErrorDefaults.defaultError)
                    return@enqueue
                } else {
                    try {
                        MoshiHolder.instance.moshi().adapter(ModelMainUser::class.java).fromJson(body)
                    } catch (ex: Exception) {
                        callback?.onAccountLoaded(this, null, null, DescriptiveError(ex.toString()))
                        return@enqueue
                    }
                }
                if (account != null) {
                    // The token is stored only once the account has parsed, so a failed login or
                    // refresh leaves the previously stored refresh token in place.
                    keychain.put(refreshToken, REFRESH_TOKEN_KEY)
                    callback?.onAccountLoaded(this, account, token, null)
                } else {
                    callback?.onAccountLoaded(this, null, null, ErrorDefaults.defaultError)
                }
            }
        }
    }

    override fun addCallback(callback: AuthCallback?) {
        // A refresh needs both entries: a stored account id of "12" gives 12, but "abc" parses to
        // null and leads to KeychainNotFoundError.
        val refreshToken = keychain.get(REFRESH_TOKEN_KEY)
        val profileId = keychain.get(SELECTED_ACCOUNT_KEY)?.toIntOrNull()
        if (refreshToken != null && profileId != null) {
            refreshWithToken(
                refreshToken,
                object : AuthCallback {
                    // The refresh result is forwarded as onAccountUpdated with the stored account
                    // id in the fourth argument, declared as notificationsCount, and the inner
                    // callback's other three events are ignored.
                    override fun onAccountLoaded(
                        authService: AuthListenerRegistry,
                        account: ModelMainUser?,
                        token: String?,
                        error: Error?,
                    ) = callback?.onAccountUpdated(this@AuthServiceImpl, account, token, profileId, error) ?: Unit

                    override fun onAccountCleared(authService: AuthListenerRegistry) = Unit
                    override fun onAccountUpdated(
                        authService: AuthListenerRegistry,
                        account: ModelMainUser?,
                        token: String?,
                        notificationsCount: Int?,
                        error: Error?,
                    ) = Unit
                    override fun onAccountError(authService: AuthListenerRegistry, error: Error?) = Unit
                },
            )
        } else {
            callback?.onAccountUpdated(this, null, null, null, KeychainNotFoundError.INSTANCE)
        }
    }

    override fun removeCallback(callback: AuthCallback?) {
        // After both keys are cleared, a following addCallback reports KeychainNotFoundError
        // instead of refreshing.
        keychain.remove(REFRESH_TOKEN_KEY)
        keychain.remove(SELECTED_ACCOUNT_KEY)
        callback?.onAccountCleared(this)
    }

    fun refreshWithToken(refreshToken: String, callback: AuthCallback?) {
        execute(
            routeProvider.loadAccount(refreshToken),
            callback,
        )
    }

    override fun saveCredentials(email: String, password: String, callback: AuthCallback?) {
        execute(
            routeProvider.login(email, password),
            callback,
        )
    }

    override fun deleteCredentials(email: String, callback: AuthCallback?) {
        // onAccountError is called on every completion, whether or not requestError is null, so
        // callers must check the error to tell success from failure.
        dataLoader.enqueueRaw(routeProvider.fetchProfile(email)) { _, requestError ->
            callback?.onAccountError(this, requestError)
        }
    }

    companion object {
        private const val EMAIL_KEY = "AuthServiceImpl_emailKey"
        private const val PASSWORD_KEY = "AuthServiceImpl_passwordKey"
        private const val REFRESH_TOKEN_KEY = "AuthServiceImpl_refreshTokenKey"
        private const val SELECTED_ACCOUNT_KEY = "AuthServiceImpl_selectedAccountKey"
    }
}
