/*
 * Drives the sign-in flow by showing login, account-picker, forgot-password and sign-up fragments
 * and reacting to their callbacks. requireLogin stores a completion and shows the login modal, or
 * runs the completion at once when a session exists. A successful login goes either to the account
 * picker or straight to selectAccount. selectAccount saves the index, session and user, applies
 * the account's currency, sets the tracker user and may register a push token. Both this
 * instance's listener and the shared companion listener are told of success and cancellation, and
 * the stored completion is cleared once it has run.
 */
package app.auth

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import base.ActivityHost
import app.catalog.CurrencyRepo
import app.classifieds.adapter.CurrencySettings
import core.AppContainer
import app.emailchange.ui.SignUpFragment
import app.livedata.showModal
import app.listeners.MultiAccountFragmentListener
import app.listeners.LoginFragmentListener
import app.notify.NotificationApi
import app.notify.NotificationName
import app.prefs.Keychain
import app.prefs.SharedPrefsStore
import app.push.PushTokenProvider
import app.quotation.state.LoginFragment
import app.quotation.state.MultiAccountFragment
import listeners.ForgotFragmentListener
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ModelSession
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import forgot.ForgotFragment
import java.lang.ref.WeakReference

class AuthNavigator(context: Context) : MultiAccountFragmentListener,
    ForgotFragmentListener,
    LoginFragmentListener {
    /**
     * The selected account index is stored here, in private shared preferences.
     */
    private var keychainStore: Keychain =
        SharedPrefsStore(context.getSharedPreferences("keychain", Context.MODE_PRIVATE))
    /**
     * A weak reference, so a cleared route service makes its notifications silently skipped.
     */
    private var listener: WeakReference<RouteService>? = null
    /**
     * Pending action from requireLogin; it runs and is cleared after selectAccount and is dropped
     * on back.
     */
    private var completion: (() -> Unit)? = null
    /**
     * Read on every access, so requireLogin sees the repository's current state.
     */
    private val isLoggedIn: Boolean
        get() = AppContainer.repositories().sessionRepo.hasSession()

    private fun createForgotPasswordFragment(): ForgotFragment =
        ForgotFragment.create(this)

    /**
     * The argument is passed through as savedEmail, and rememberLogin is fixed to false.
     */
    fun createLoginFragment(filterCurrency: String? = null): LoginFragment =
        LoginFragment.newInstance(
            listener = this,
            rememberLogin = false,
            savedEmail = filterCurrency
        )

    private fun createMultiAccountFragment(user: ModelMainUser, token: String): MultiAccountFragment =
        MultiAccountFragment.newInstance(user, token, this)

    private fun createSignUpFragment(): SignUpFragment =
        SignUpFragment.create()

    override fun onAccountContinue(
        controller: MultiAccountFragment,
        accountIndex: Int,
        rememberMe: Boolean,
        user: ModelMainUser?,
        token: String?
    ) {
        // A null user or token ends the flow silently, so no listener or completion is notified.
        if (user != null && token != null) {
            selectAccount(user, token, accountIndex, rememberMe)
        }
    }

    override fun onLoginSuccess(
        controller: LoginFragment,
        user: ModelMainUser,
        token: String,
        rememberMe: Boolean
    ) {
        // More than one account opens the picker, replacing the modal container without a
        // back-stack entry; exactly one account is selected directly.
        if (user.accountUsers.count() > 1) {
            val fragment = createMultiAccountFragment(user, token)
            controller.parentFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.abc_slide_in_bottom, 0)
                .replace(
                    R.id.general_container_modal,
                    fragment,
                    "MultiAccountFragment_TAG"
                )
                .commit()
        } else {
            // An empty account list throws here. The single account's id, not a list position, is
            // passed on as the selected index.
            val first = user.accountUsers.firstOrNull() ?: throw IllegalStateException("Failed to find first user")
            selectAccount(user, token, first.id, rememberMe)
        }
    }

    override fun onLoggedInNotification(controller: LoginFragment) {}

    override fun onForgotClicked(controller: LoginFragment) {
        // Only an ActivityHost can show the screen; otherwise the click is ignored.
        val host = controller.activity as? ActivityHost
        if (host != null) {
            val fragment = createForgotPasswordFragment()
            // The screen is added over the login fragment and put on the back stack, so
            // onForgotBack and onForgotDone return by popping it.
            host.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.abc_slide_in_bottom, 0)
                .add(
                    R.id.general_container_modal,
                    fragment,
                    "ForgotPasswordFragment_TAG"
                )
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onSignupClicked(activity: Activity) {
        val host = activity as? ActivityHost
        host?.supportFragmentManager?.let { manager ->
            val signUpFragment = createSignUpFragment()
            manager.showModal(signUpFragment, activity, "SignUpFragment_TAG")
        }
    }

    override fun onForgotBack(controller: ForgotFragment) {
        controller.fragmentManager?.popBackStack()
    }

    override fun onForgotDone(controller: ForgotFragment) {
        controller.fragmentManager?.popBackStack()
    }

    /**
     * Both listeners are told. Clearing completion stops a later login from running the cancelled
     * action.
     */
    override fun onBackClicked(fragmentManager: FragmentManager, controller: LoginFragment) {
        val service = listener?.get()
        service?.onLoginCancelled()
        val currentService = currentListener?.get()
        currentService?.onLoginCancelled()
        completion = null
    }

    override fun onForgotError(controller: ForgotFragment, error: Error) {}

    fun requireLogin(
        fragmentManager: FragmentManager,
        activity: Activity,
        currency: String? = null,
        completion: () -> Unit
    ) {
        // With a stored session the completion runs synchronously and no fragment is shown.
        if (!isLoggedIn) {
            // A second call before login finishes replaces the earlier completion.
            this.completion = completion
            val loginFragment = createLoginFragment(currency)
            fragmentManager.showModal(
                fragment = loginFragment,
                activity = activity,
                fragmentName = "LoginFragment_TAG"
            )
        } else {
            completion.invoke()
        }
    }

    fun selectAccount(
        mainUser: ModelMainUser,
        token: String,
        selectedIndex: Int,
        rememberMe: Boolean
    ) {
        // The index is stored as text under a fixed key before the session is built.
        keychainStore.put(selectedIndex.toString(), "AuthServiceImpl_selectedAccountKey")
        val session = ModelSession(selectedIndex, mainUser, token, null)
        val serverLifetime = AppContainer
        val sessionManager = serverLifetime.repositories().sessionRepo
        // The rememberMe branch below reads the session back from this repository, so it must be
        // set first.
        sessionManager.session = session
        val accountResolver = serverLifetime.services().userRepository()
        accountResolver.saveUser(mainUser)
        val accountWrapper = session.selectedAccount
        // The account's currency code is matched against the default catalog. A missing code or no
        // match leaves the current currency unchanged.
        val currencyOption = accountWrapper?.account?.currencyCode?.let { code -> CurrencyRepo.default.currencies.firstOrNull { it.code == code } }
        val currencyManager = CurrencySettings()
        if (currencyOption != null) {
            currencyManager.selectCurrency(currencyOption)
        }
        val wrapperAccount = session.selectedAccount
        if (wrapperAccount != null) {
            val account = wrapperAccount.account
            if (account != null) {
                val optionCurrency = account.currencyCode?.let { code -> CurrencyRepo.default.currencies.firstOrNull { it.code == code } }
                if (optionCurrency != null) {
                    currencyManager.selectCurrency(optionCurrency)
                }
                var requestProvider = serverLifetime.services().tracker()
                // The tracker gets the main user and the chosen account's id. This is skipped when
                // the session has no selected account or that wrapper has no account.
                requestProvider.setUser(session.mainUser, account.id)
                // Push registration needs remember-me and a user ID on the stored session.
                // Fetching and registering run through callbacks, and their results are not
                // checked here.
                if (rememberMe) {
                    val newSession = serverLifetime.repositories().sessionRepo.session
                    if (newSession != null) {
                        val userId = newSession.mainUser?.userID?.toString()
                        if (userId != null) {
                            // Registers the device's push token for the signed-in user.
                            PushTokenProvider.fetchToken { value ->
                                if (value != null) {
                                    AppContainer.services().pushRegistration()?.register(userId, value, true) {}
                                }
                            }
                        }
                    }
                }
            }
        }
        // Listeners are notified even when no account or currency was resolved above.
        listener?.get()?.onLoginSucceeded(this)
        currentListener?.get()?.onLoginSucceeded(this)
        // Clearing after the call keeps a repeated selection from running the same action twice.
        completion?.invoke()
        completion = null
        // The broadcast goes out last, after both listeners and the completion have run.
        NotificationApi.getInstance().postNotification(NotificationName.LoginNotification, null)
    }

    /**
     * Passing null stops notifications to this instance's listener; the companion listener is
     * unaffected.
     */
    fun setListenerInternal(reference: WeakReference<RouteService>?) {
        this.listener = reference
    }

    /**
     * After the FragmentManager recreates fragments, this finds them by the tags used when they
     * were shown. It reattaches this navigator to the login and picker fragments and refreshes any
     * sign-up fragment.
     */
    fun restoreFragmentCallbacks(fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag("LoginFragment_TAG") as? LoginFragment)?.let { controller ->
            controller.listener = this
        }

        (fragmentManager.findFragmentByTag("MultiAccountFragment_TAG") as? MultiAccountFragment)?.let { controller ->
            controller.listener = this
        }

        (fragmentManager.findFragmentByTag("SignUpFragment_TAG") as? SignUpFragment)?.let { controller ->
            controller.onRefresh()
        }
    }

    companion object {
        /**
         * Shared by all instances: logout, login success and back on every navigator notify it.
         */
        var currentListener: WeakReference<RouteService>? = null
        /**
         * Clears the session, cache and saved user and calls removeCallback with null. It then
         * tells the shared listener, resets the tracker, posts the logout notification and
         * unregisters push, ignoring the result.
         */
        fun logout() {
            val serverLifetime = AppContainer
            serverLifetime.repositories().sessionRepo.session = null
            serverLifetime.services().cacheRepository()?.evictAll()
            serverLifetime.services().authListenerRegistry.removeCallback(null)
            serverLifetime.services().userRepository().deleteUser()
            val service = currentListener?.get()
            service?.onLoggedOut()
            val registrationRepository = serverLifetime.services().tracker()
            registrationRepository.reset()
            NotificationApi.getInstance().postNotification(NotificationName.LogoutNotification, null)
            serverLifetime.services().pushRegistration()?.unregister {}
        }

        /** The server refused to renew the stored sign-in: the session is dropped as on a logout. */
        fun handleUnauthorized() = logout()
    }
}
