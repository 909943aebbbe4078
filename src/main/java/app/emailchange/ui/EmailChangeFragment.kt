/*
 * Shows a form where the user types a new email address, checks it through the view model on
 * submit, and reacts to the view model's state. onCreateView inflates the layout and onViewCreated
 * starts observing state before setupViews fills in the texts and wires the listeners. Each text
 * edit goes to viewModel.onEmailChanged. Both the Done key and the submit button lead to onSubmit.
 * State changes come back through onChanged to handleViewState, which enables or disables the form
 * or leaves the screen. The two bindings are only usable between onCreateView and onDestroyView.
 */
package app.emailchange.ui

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.state3.BaseFragment
import app.state3.Resource
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import app.strings.StringKeys
import ui.binding.EditValueBinding
import ui.binding.EmailChangeBinding
import button.ButtonColorScheme

class EmailChangeFragment :
    BaseFragment(),
    TextView.OnEditorActionListener,
    TextWatcher,
    Observer<Resource<EmailChangeState>> {

    /**
     * Non-null accessor over _binding; reading it before onCreateView or after onDestroyView
     * throws.
     */
    private val binding: EmailChangeBinding
        get() = _binding!!

    private val contentBinding: EditValueBinding
        get() = _contentBinding!!

    /**
     * Both backing fields are cleared in onDestroyView, so the fragment keeps no views after its
     * view is destroyed.
     */
    private var _binding: EmailChangeBinding? = null
    private var _contentBinding: EditValueBinding? = null

    /**
     * The factory needs all three argument strings; if any is missing, creating the view model
     * throws, which happens on first access in onViewCreated.
     */
    private val viewModel: EmailChangeViewModel by viewModels(factoryProducer = {
        EmailChangeViewModel.Factory(
            oldEmail = arguments?.getString(BUNDLE_OLD_MAIL)
                ?: throw Exception("Can't get email"),
            userId = arguments?.getString(BUNDLE_USER_ID)
                ?: throw Exception("Can't get user id"),
            accountUserId = arguments?.getString(BUNDLE_ACCOUNT_USER_ID)
                ?: throw Exception("Can't get account user id")
        )
    })

    init {
        flags.set(1, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EmailChangeBinding.inflate(inflater, container, false)
        // Binds a second binding onto the same inflated root, so it must follow the inflate; both
        // bindings then point into one view tree.
        _contentBinding = EditValueBinding.bind(binding.root)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _contentBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates at onDestroyView, before the bindings
        // are set to null.
        viewModel.state.observe(viewLifecycleOwner, this)

        setupViews()
    }

    /**
     * A Resource with no data is ignored; only its data reaches handleViewState.
     */
    override fun onChanged(result: Resource<EmailChangeState>?) {
        result?.data?.let(::handleViewState)
    }

    /**
     * Input and both buttons are toggled together; buttons are dimmed to 0.5 alpha while disabled
     * and restored to 1 when enabled.
     */
    private fun setFormEnabled(value: Boolean) {
        contentBinding.emailInput.isEnabled = value
        binding.cancelButton.isEnabled = value
        binding.submitButton.isEnabled = value
        val alpha = if (value) 1f else 0.5f
        binding.cancelButton.alpha = alpha
        binding.submitButton.alpha = alpha
    }

    private fun setupViews() {

        binding.titleView.text =
            AppContainer.services().labelStore().localize(StringKeys.EmailChangeTitle.key)
        // The localized message holds a %email% placeholder, which is replaced with
        // viewModel.email.
        binding.messageView.text = AppContainer.services().labelStore().localize(StringKeys.EmailChangeMessage.key)
            .replace("%email%", viewModel.email)

        binding.labelView.text = AppContainer.services().labelStore().localize(StringKeys.EmailLabel.key)
        // The two localized description parts are joined with a blank line between them.
        binding.descriptionView.text = "${AppContainer.services().labelStore().localize(StringKeys.DescriptionPart1.key)}\n\n" +
                AppContainer.services().labelStore().localize(StringKeys.DescriptionPart2.key)

        contentBinding.labelView.text = AppContainer.services().labelStore().localize(StringKeys.InputLabel.key)
        contentBinding.show(contentBinding.emailInput)
        contentBinding.inputContainer.isVisible = true
        contentBinding.hintView.isVisible = false

        contentBinding.emailInput.apply {
            inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

            // setAutofillHints exists only from API 26 (O), so older devices get the input type
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setAutofillHints(View.AUTOFILL_HINT_USERNAME)
            }
        }

        // Every edit reaches afterTextChanged and then viewModel.onEmailChanged, so the value
        // checked by isValid stays current.
        contentBinding.emailInput.addTextChangedListener(this)
        contentBinding.emailInput.setOnEditorActionListener(this)

        // Draws the view model's current error at start-up, so an error it already holds appears
        // on the new view.
        updateErrorView()
        binding.submitButton.apply {
            bindModel(
                colorSchemeModel = ButtonColorScheme(
                    AppContainer.services().labelStore().localize(StringKeys.SubmitButton.key),
                    R.color.colorPrimary,
                    R.color.colorPrimary_alpha_50,
                )
            )
            setOnClickListener {
                onSubmit()
            }
        }

        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every back stack entry,
        // the same exit used when the state is Finished.
        binding.cancelButton.setOnClickListener { activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
    }

    /**
     * INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift when
     * the error appears.
     */
    private fun updateErrorView() = contentBinding.errorView.let { errorView ->
        errorView.visibility = if (viewModel.hasError()) View.VISIBLE else View.INVISIBLE
        errorView.text = viewModel.errorText
    }

    /**
     * Submitting disables the form, Idle enables it again, and Finished pops the whole back stack.
     */
    private fun handleViewState(state: EmailChangeState) {
        when (state) {
            is EmailChangeState.Submitting -> setFormEnabled(false)
            is EmailChangeState.Idle -> setFormEnabled(true)
            is EmailChangeState.Finished -> {
                activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    /**
     * The input is disabled before validation. On a valid address it stays disabled and is only
     * re-enabled when the state turns Idle. On an invalid address it is re-enabled at once with
     * the localized error shown.
     */
    private fun onSubmit() {
        contentBinding.emailInput.isEnabled = false

        if (viewModel.isValid()) {
            viewModel.setError(null)

            updateErrorView()
            viewModel.submit()
        } else {
            viewModel.setError(AppContainer.services().labelStore().localize(StringKeys.InvalidEmailError.key))
            contentBinding.emailInput.isEnabled = true
            updateErrorView()
        }
    }

    // -------------------------------------------------------------------------
    // OnEditorActionListener
    // -------------------------------------------------------------------------

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var consume = false

        // Only the Done action submits and returns true to consume the event; other actions return
        // false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSubmit()
            consume = true
        }

        return consume
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Not interested
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Not interested
    }

    override fun afterTextChanged(s: Editable?) {
        // Forwards the whole text after each change; the other two TextWatcher callbacks do
        // nothing.
        viewModel.onEmailChanged(s.toString())
    }

    companion object {
        private const val BUNDLE_OLD_MAIL = "OLD_EMAIL"
        private const val BUNDLE_ACCOUNT_USER_ID = "ACCOUNT_USER_ID"
        private const val BUNDLE_USER_ID = "USER_ID"

        fun create(): EmailChangeFragment {
            return EmailChangeFragment()
        }
    }
}
