/*
 * Shows a password-reset form that takes an email address, submits it through a logic controller
 * built around ForgotViewModel, and renders the resulting states. Both the submit button and the
 * keyboard Done action first switch the form to Submitting, which disables its controls, then pass
 * the typed text to submit. This fragment observes the view model's LiveData for results.
 * showState then either re-enables the form with an error message or shows a success dialog whose
 * OK button tells the listener the flow is done. The listener and preset flag are set through
 * create.
 */
package forgot

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import core.AppContainer
import app.analytics.TrackingEvent
import app.state3.LogicFragment
import app.state3.Resource
import com.mbdiffusion.agriaffaires.R
import app.error.weak
import app.strings.StringKeys
import listeners.ForgotFragmentListener
import optionparameter.callback.OptionParameterServiceCallback
import ui.binding.ForgotBinding

class ForgotFragment : LogicFragment<OptionParameterServiceCallback, ForgotViewModel>(ForgotViewModel::class.java),
    TextView.OnEditorActionListener,
    Observer<Resource<ForgotFragment.ForgotState>> {

    private var binding: ForgotBinding? = null

    /**
     * May be null, so every callback goes through a safe call and is skipped when no listener is
     * set.
     */
    var listener: ForgotFragmentListener? by weak()
    /**
     * Held only in this field and not in the fragment arguments, so it is false again after the
     * system recreates the fragment; the view model keeps the real value across recreation.
     */
    private var preset: Boolean = false

    companion object {
        fun create(
            listener: ForgotFragmentListener,
            preset: Boolean = false
        ): ForgotFragment {
            val fragment = ForgotFragment()
            fragment.initWith(listener, preset)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ForgotBinding.inflate(inflater, container, false)
        return binding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated, so the superclass call runs with the flag already
        // set.
        flags[1] = navigationFragment == null
        super.onViewCreated(view, savedInstanceState)

        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed and binding
        // is nulled.
        viewModel.stateData.observe(viewLifecycleOwner, this)
        // The preset is pushed into the view model only on first creation. On recreation the
        // fragment field is back to false and would otherwise overwrite the retained value.
        if (savedInstanceState == null) {
            viewModel.setPreset(preset)
        }

        with(AppContainer) {
            binding().titleText.text = services().labelStore().localize(StringKeys.ForgotTitle.key)
            binding().subtitleText.text = services().labelStore().localize(StringKeys.ForgotSubtitle.key)
            binding().descriptionText.text = services().labelStore().localize(StringKeys.ForgotDescription.key)
            binding().submitButton.text = services().labelStore().localize(StringKeys.ForgotSubmit.key)
        }

        binding().emailInput.setOnEditorActionListener(this)
        // In preset mode there is no way back, so the back button is removed from the layout with
        // GONE.
        binding().backButton.visibility = (if (viewModel.isPreset()) View.GONE else View.VISIBLE)

        binding().backButton.setOnClickListener { onBackClicked() }
        binding().submitButton.setOnClickListener { onSubmitClicked() }
    }

    override fun shouldSkipAuthCheck() = true

    fun initWith(listener: ForgotFragmentListener, preset: Boolean) {
        this.listener = listener
        this.preset = preset
    }

    override fun onChanged(resource: Resource<ForgotState>?) {
        // A null resource, or a resource without data, leaves the form unchanged.
        resource?.data?.let { showState(it) }
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action submits and is consumed. Any other action returns false, so the
        // editor handles it as usual.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            showState(ForgotState.Submitting)
            getLogicController().submit(binding().emailInput.text.toString())
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view is not held past its lifecycle; binding() fails from here until the
        // next onCreateView.
        binding = null
    }

    override fun createLogicController(viewModel: ForgotViewModel) = OptionParameterServiceCallback(
        viewModel
    )

    //region Click events
    private fun onBackClicked() {
        listener?.onForgotBack(this)
    }

    private fun onSubmitClicked() {
        showState(ForgotState.Submitting)
        getLogicController().submit(binding().emailInput.text.toString())
    }

    private fun onDialogOkClicked(di: DialogInterface, i: Int) {
        // The listener is notified only while the fragment is still attached to an activity.
        if (activity != null) {
            listener?.onForgotDone(this)
        }
    }
    //endregion

    private fun binding() = binding!!

    /**
     * Must run while the view exists, because every branch reads binding(). Controls are disabled
     * in Submitting and re-enabled only in Failure, so after Success they stay disabled while the
     * dialog is shown.
     */
    fun showState(state: ForgotState) {
        when (state) {
            is ForgotState.Submitting -> {
                binding().submitButton.isEnabled = false
                binding().emailInput.isEnabled = false
                binding().backButton.isEnabled = false
            }
            is ForgotState.Failure -> {
                binding().submitButton.isEnabled = true
                binding().emailInput.isEnabled = true
                binding().backButton.isEnabled = true

                binding().errorText.apply {
                    visibility = View.VISIBLE
                    background =
                        ContextCompat.getDrawable(
                            this@ForgotFragment.context as Context,
                            R.drawable.round_corners_login_error_box
                        )
                    text = AppContainer.services().labelStore().localize(StringKeys.ForgotError.key)
                    setTextColor(
                        ContextCompat.getColor(
                            this@ForgotFragment.context as Context,
                            R.color.red_error_warning
                        )
                    )
                }
                // The listener is told only after the error text is shown, and it receives the
                // error carried by the state.
                listener?.onForgotError(this, state.error)
            }
            is ForgotState.Success -> {
                AppContainer.services().tracker().trackEvent(TrackingEvent.ForgotPasswordSent)
                binding().errorText.visibility = View.GONE

                val builder = AlertDialog.Builder(requireContext()).apply {
                    setMessage(
                        AppContainer.services().labelStore().localize(
                                StringKeys.ForgotSuccess.key
                            )
                    )
                    setPositiveButton(
                        AppContainer.services().labelStore().localize(
                                StringKeys.PositiveButtonKey.key
                            )
                    ) { di, i -> onDialogOkClicked(di, i) }
                }
                val alert = builder.create()
                alert.show()
            }
        }
    }

    /**
     * Sealed, so the when in showState covers every state without an else branch.
     */
    sealed class ForgotState {
        class Failure(val error: Error) : ForgotState()
        object Submitting : ForgotState()
        object Success : ForgotState()
    }
}
