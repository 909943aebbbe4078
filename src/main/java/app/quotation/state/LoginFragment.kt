/*
 * Drives the login screen. It fills the form with localized labels, sends the typed email and
 * password to an AuthCallback controller, and redraws the form from ViewState values that arrive
 * through the LoginViewModel's LiveData. A click or the keyboard's Done action first renders
 * Submitting locally and then calls login. The outcome comes back as Failure or Success through
 * onChanged, and Success hands the user and token to the LoginFragmentListener before asking the
 * controller to emit Idle. The binding exists only between onCreateView and onDestroyView, and
 * every handler reads it through the non-null getter.
 */
package app.quotation.state

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.analytics.TrackingEvent
import app.auth.AuthCallback
import app.livedata.ActivityUtils
import app.notify.NotificationCallback
import app.notify.NotificationName
import app.state3.LogicFragment
import app.state3.Resource
import infobanner.InfoBannerUiModel
import app.ui.LoginBinding
import app.listeners.LoginFragmentListener
import base.ActivityHost
import app.error.weak
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import network.ApiException
import app.strings.StringKeys
import core.AppContainer

class LoginFragment : LogicFragment<AuthCallback, LoginViewModel>(LoginViewModel::class.java),
    TextView.OnEditorActionListener,
    Observer<Resource<LoginFragment.ViewState>>,
    NotificationCallback {

    companion object Factory {

        /**
         * Settings go through initialize rather than a Bundle, so they live only in fields of this
         * instance. rememberLogin defaults to false and savedEmail to null.
         */
        fun newInstance(
            listener: LoginFragmentListener,
            rememberLogin: Boolean = false,
            savedEmail: String? = null,

            ): LoginFragment {
            return LoginFragment().apply {
                this.initialize(listener, rememberLogin, savedEmail)
            }
        }

    }

    /**
     * Idle draws nothing. Submitting greys and locks the form, Failure shows an error and unlocks
     * it, and Success carries the user and token that renderState forwards to the listener.
     */
    sealed class ViewState {
        class Success(val user: ModelMainUser, val token: String) : ViewState()

        object Idle : ViewState()
        object Submitting : ViewState()

        class Failure(val error: Error) : ViewState()
    }

    /**
     * Nullable, so every use goes through a safe call, and with no listener set the click or
     * callback does nothing.
     */
    var listener: LoginFragmentListener? by weak()

    private var rememberLogin: Boolean = false
    private var savedEmail: String? = null

    private var _binding: LoginBinding? = null

    /**
     * Throws if read outside the window from onCreateView to onDestroyView. The view listeners and
     * the observer registered with viewLifecycleOwner only run inside that window.
     */
    private val binding get() = _binding!!

    fun initialize(
        listener: LoginFragmentListener,
        rememberLogin: Boolean,
        savedEmail: String?
    ) {
        this.listener = listener
        this.rememberLogin = rememberLogin
        this.savedEmail = savedEmail
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // flags[1] is true only when navigationFragment is null, and it is assigned before the
        // super call runs.
        flags[1] = navigationFragment == null
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so this
        // path never makes renderState reach a nulled binding.
        viewModel.stateLiveData.observe(viewLifecycleOwner, this)

        // A fragment recreated by the system is built with the no-arg constructor, so its
        // rememberLogin and savedEmail fields are back to false and null. Copying them only on
        // first creation keeps the values the ViewModel already holds.
        if (savedInstanceState == null) {
            viewModel.rememberLogin = rememberLogin
            viewModel.savedEmail = savedEmail
        }

        val labelStore = AppContainer.services().labelStore()

        binding.apply {
            titleText.text = labelStore.localize(StringKeys.loginTitle.key)
            emailLabel.text = labelStore.localize(StringKeys.emailLabel.key)
            passwordLabel.text = labelStore.localize(StringKeys.passwordLabel.key)
            forgotButton.text = labelStore.localize(StringKeys.ForgotTitle.key)
            rememberLabel.text = labelStore.localize(StringKeys.rememberMe.key)
            signupHint.text = labelStore.localize(StringKeys.signupHint.key)
            signupButton.text = labelStore.localize(StringKeys.signupButton.key)

            // A remembered login hides the back button, so the user cannot leave this screen
            // through it.
            backButton.visibility = if (viewModel.rememberLogin) View.GONE else View.VISIBLE
            backButton.setOnClickListener(::onBackButtonClick)
            loginButton.setOnClickListener(::onLoginClick)
            passwordField.setOnEditorActionListener(this@LoginFragment)
            signupButton.setOnClickListener(this@LoginFragment::onSignupClick)
            forgotButton.setOnClickListener(::onForgotClick)

            // Each touch listener dims its own button while pressed and returns false, so the
            // click listener still fires.
            loginButton.setOnTouchListener(::onLoginTouch)
            signupButton.setOnTouchListener(::onSignupTouch)
            backButton.setOnTouchListener(::onBackTouch)
            forgotButton.setOnTouchListener(::onForgotTouch)


            // The let block ends in an assignment and so yields Unit rather than null, which means
            // run executes only when savedEmail is null. A saved email shows the banner with that
            // text; no email hides it.
            viewModel.savedEmail?.let {
                infoBanner.bindUiModel(InfoBannerUiModel(it))
                infoBanner.visibility = View.VISIBLE
            } ?: run {
                infoBanner.visibility = View.GONE
            }


        }

    }

    private fun onBackTouch(
        view: View?,
        event: MotionEvent?
    ): Boolean {
        // A null event falls through to else and leaves alpha unchanged.
        when (event?.action) {
            MotionEvent.ACTION_DOWN ->
                binding.backButton.alpha = 0.5f

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                binding.backButton.alpha = 1f
            }

            else -> {}
        }
        return false
    }

    private fun onForgotTouch(
        view: View?,
        event: MotionEvent?
    ): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN ->
                binding.forgotButton.alpha = 0.5f

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                binding.forgotButton.alpha = 1f
            }

            else -> {}
        }
        return false
    }


    /**
     * Only the buttons are dimmed to 0.5. The two text fields are only disabled, and renderState
     * sets their colour.
     */
    private fun setFormEnabled(
        enabled: Boolean
    ) {
        binding.apply {
            loginButton.isEnabled = enabled
            forgotButton.isEnabled = enabled
            signupButton.isEnabled = enabled
            passwordField.isEnabled = enabled
            emailField.isEnabled = enabled
            backButton.isEnabled = enabled

            val alpha = if (enabled) 1f else 0.5f
            loginButton.alpha = alpha
            forgotButton.alpha = alpha
            signupButton.alpha = alpha
            backButton.alpha = alpha

        }
    }

    private fun onBackButtonClick(
        view: View
    ) {
        listener?.onBackClicked(requireFragmentManager(), this@LoginFragment)
    }

    private fun onLoginClick(
        view: View
    ) {
        // Rendering Submitting directly locks the form at once, before any state comes back from
        // the controller, so a second tap cannot send another login meanwhile.
        renderState(ViewState.Submitting)
        getLogicController().login(
            binding.emailField.text.toString(),
            binding.passwordField.text.toString()
        )
        activity?.let { ActivityUtils.hideKeyboard(it) }
    }

    private fun onSignupClick(
        view: View
    ) {
        // The event is tracked on every tap, but the listener is called only while the fragment is
        // added and has an activity.
        AppContainer.services().tracker()
            .trackEvent(TrackingEvent.SignupClicked)
        if (isAdded) {
            activity?.let {
                listener?.onSignupClicked(it)
            }
        }
    }

    private fun onForgotClick(
        view: View
    ) {
        val act = this@LoginFragment.activity
        // Nothing happens when the host activity is not an ActivityHost.
        if (act is ActivityHost) {
            listener?.onForgotClicked(this@LoginFragment)
        }
    }

    private fun onLoginTouch(
        view: View?,
        event: MotionEvent?
    ): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN ->
                binding.loginButton.alpha = 0.5f

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                binding.loginButton.alpha = 1f
            }

            else -> {}
        }
        return false
    }

    private fun onSignupTouch(
        view: View?,
        event: MotionEvent?
    ): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN ->
                binding.signupButton.alpha = 0.5f

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                binding.signupButton.alpha = 1f
            }

            else -> {}
        }
        return false
    }

    /**
     * The controller is built from the shared auth listener registry and this screen's
     * LoginViewModel.
     */
    override fun createLogicController(
        viewModel: LoginViewModel
    ) = AuthCallback(
        AppContainer.services().authListenerRegistry,
        viewModel
    )

    /**
     * Every branch except Idle casts context to Context and so needs the fragment attached.
     * Submitting and Failure leave errorText and the container background as they were on earlier
     * attempts. Only Success clears the error text and restores the page background and grey text.
     */
    fun renderState(
        state: ViewState
    ) {
        when (state) {
            is ViewState.Idle -> {}
            is ViewState.Submitting -> {
                binding.apply {
                    emailField.setTextColor(
                        ContextCompat.getColor(
                            context as Context,
                            R.color.grey_text
                        )
                    )
                    passwordField.setTextColor(
                        ContextCompat.getColor(
                            context as Context,
                            R.color.grey_text
                        )
                    )
                }

                setFormEnabled(false)
            }

            is ViewState.Failure -> {
                binding.apply {
                    container.background = ContextCompat.getDrawable(
                        context as Context,
                        R.drawable.round_corners_login_error_box
                    )
                    emailField.setTextColor(
                        ContextCompat.getColor(
                            context as Context,
                            R.color.red_error_warning
                        )
                    )
                    passwordField.setTextColor(
                        ContextCompat.getColor(
                            context as Context,
                            R.color.red_error_warning
                        )
                    )
                }

                // A StatusException shows its own description; any other Error shows the localized
                // generic message.
                binding.errorText.text =
                    if (state.error is ApiException.StatusException) state.error.description else AppContainer.services().labelStore()
                        .localize(StringKeys.genericError.key)
                binding.errorText.setTextColor(
                    ContextCompat.getColor(
                        context as Context,
                        R.color.red_error_warning
                    )
                )

                // Re-enabling lets the user correct the fields and submit again.
                setFormEnabled(true)
            }

            is ViewState.Success -> {
                // This is false when the fragment has no context. The value goes to the listener
                // together with the user and token.
                val notificationsEnabled =
                    context?.let { NotificationManagerCompat.from(it).areNotificationsEnabled() }
                        ?: false

                binding.errorText.text = ""
                binding.container.background = ContextCompat.getDrawable(
                    context as Context,
                    R.color.pages_background
                )
                binding.emailField.setTextColor(
                    ContextCompat.getColor(
                        context as Context,
                        R.color.grey_text
                    )
                )
                binding.passwordField.setTextColor(
                    ContextCompat.getColor(
                        context as Context,
                        R.color.grey_text
                    )
                )

                listener?.onLoginSuccess(
                    fragment = this,
                    state.user,
                    state.token,
                    notificationsEnabled
                )
                // This runs after the listener call, so onLoginSuccess always gets this Success's
                // user and token. Idle is a no-op in this method.
                getLogicController().emitState(ViewState.Idle)
            }
        }
    }

    /**
     * One screen-view event is tracked on each resume while an activity is attached.
     */
    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            AppContainer.services().tracker()
                .trackEvent(
                    TrackingEvent.ScreenViewed(
                        activity
                    )
                )
        }
    }

    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        var handled = false
        // Only the Done action submits, as onLoginClick does but without hiding the keyboard.
        // Returning false for other actions leaves them to the default editor handling.
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> run {
                renderState(ViewState.Submitting)
                getLogicController().login(
                    binding.emailField.text.toString(),
                    binding.passwordField.text.toString()
                )
                handled = true
            }
        }
        return handled
    }

    override fun shouldSkipAuthCheck(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToParent false because the fragment manager adds the returned root
        // to the container itself.
        _binding = LoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree, since the fragment instance can outlive its
        // view.
        _binding = null
    }

    override fun onChanged(t: Resource<LoginFragment.ViewState>?) {
        // A null Resource, or one with null data, is ignored.
        t?.data?.let { renderState(it) }
    }

    override fun onNotification(
        notificationName: NotificationName,
        payload: Any?
    ) {
        // Only LoginNotification is acted on; every other notification name is dropped.
        when (notificationName) {
            is NotificationName.LoginNotification -> {
                listener?.onLoggedInNotification(this)
            }

            else -> {}
        }
    }

}
