/*
 * Shows a contact form and sends its contents through a SendMessageViewModel built from the
 * fragment arguments. bindViews wires the required text fields and the pickers so that each edit
 * or selection re-runs isFormValid, which enables or disables the toolbar's send item created in
 * createToolbar. Country and activity are picked in a SelectionFragment child, and onItemSelected
 * writes the choice back into the view model. observeState collects four view-model flows: an Idle
 * screen state resets the form, progress toggles are passed to the parent under requestKey, and
 * send results show or dismiss the error and leave dialogs. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package app.contacts

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import app.adoption.ListItem
import app.analytics.TrackingEvent
import app.contacts.SendMessageViewModel.ProgressState
import app.contacts.SendMessageViewModel.SendMessageViewModelFactory
import app.contacts.SendMessageViewModel.SendResult
import app.error.isEmail
import app.item.list.ItemList
import app.livedata.ActivityUtils
import app.livedata.FragmentNavigator
import app.state3.BaseFragment
import app.ui.ThemedToolbar
import androidx.core.os.bundleOf
import picker.ClassifiedSelectionModel
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import ui.binding.FragmentMessageBinding
import eu.fenrifen.mbd.backend.models.ModelActivityDomain
import eu.fenrifen.mbd.backend.models.ModelCountry
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import kotlinx.coroutines.flow.collectLatest
import items.ItemsListener
import listeners.InfoFragmentListener
import app.strings.StringKeys
import selectionlist.SelectionListener
import selection.SelectionFragment
import ui.navigation.NavigationFragment

class MessageFragment : BaseFragment(), ItemsListener, SelectionListener, TextWatcher, InfoFragmentListener,
    View.OnTouchListener, Toolbar.OnMenuItemClickListener {
    /**
     * Set in onCreateView and nulled in onDestroyView; the binding getter below throws if it is
     * read outside that window.
     */
    private var _binding: FragmentMessageBinding? = null
    /**
     * Created in createToolbar; until then it is null, so every `submitItem?.isEnabled` update is
     * silently skipped.
     */
    private var submitItem: MenuItem? = null
    /**
     * Kept so that a new failure can dismiss the previous dialog before showing another, and so
     * that onDestroyView can dismiss it.
     */
    private var errorDialog: AlertDialog? = null
    private var leaveDialog: AlertDialog? = null

    /**
     * Read lazily on first use; requireNotNull throws IllegalArgumentException if the arguments
     * lack this key, which newInstance always sets.
     */
    private val requestKey: String by lazy {
        requireNotNull(arguments?.getString("MessageFragment_REQUEST_KEY"))
    }

    private val binding: FragmentMessageBinding get() = _binding!!

    /**
     * The factory lambda runs only when the view model is first created; it throws if either the
     * contacts list or the descriptor is missing from the arguments.
     */
    private val viewModel: SendMessageViewModel by viewModels {
        val contacts = requireNotNull(arguments?.getParcelableArrayList<ModelUserWrapper>("CONTACTS_KEY"))
        val contactDescriptor = requireNotNull(arguments?.getParcelable<ContactDescriptor>("CONTACT_DESCRIPTOR_KEY"))

        SendMessageViewModelFactory(contacts, contactDescriptor, this)
    }

    /**
     * Field values are read at call time. With no country chosen the method returns without
     * sending anything. etName is sent as name, etFirstName as companyName, and a null agreed
     * counts as not agreed.
     */
    private fun submitForm() {
        val lastName = binding.etName.text.toString()
        val country = viewModel.country?.code ?: return
        val email = binding.etEmail.text.toString()
        val message = binding.etMessageBox.text.toString()
        viewModel.sendMessage(
            name = lastName,
            companyName = binding.etFirstName.text.toString(),
            countryCode = country,
            email = email,
            phone = binding.etMobileNumberOne.text.toString(),
            phone2 = binding.etMobileNumberTwo.text.toString(),
            activityDomain = viewModel.activityDomain?.id,
            content = message,
            agreed = viewModel.agreed ?: false
        )
    }

    /**
     * Must run after onCreateView. Country and activity labels are refilled from the view model,
     * so a choice made earlier shows again when the view is recreated. Only the four fields that
     * isFormValid checks get this fragment as text watcher; etFirstName and etMobileNumberTwo do
     * not.
     */
    private fun bindViews() {
        binding.layoutForm.setOnTouchListener(this)
        viewModel.country?.let { country ->
            binding.tvPays.text = country.name
        }
        viewModel.activityDomain?.let { activityDomain ->
            binding.tvActivity.text = activityDomain.title
        }
        binding.etName.addTextChangedListener(this)
        // The trailing asterisk marks a required field; a localized label "Name" becomes "Name*".
        binding.etName.hint =
            String.format("%s*", AppContainer.services().labelStore().localize(StringKeys.Name.key))
        binding.etFirstName.hint =
            AppContainer.services().labelStore().localize(StringKeys.FirstName.key)
        binding.etEmail.addTextChangedListener(this)
        binding.etEmail.hint =
            String.format("%s*", AppContainer.services().labelStore().localize(StringKeys.Email.key))
        binding.etMobileNumberOne.hint =
            String.format("%s 1*", AppContainer.services().labelStore().localize(StringKeys.Phone.key))
        binding.etMobileNumberTwo.hint =
            String.format("%s 2", AppContainer.services().labelStore().localize(StringKeys.Phone.key))
        binding.etMobileNumberOne.addTextChangedListener(this)
        binding.etMessageBox.addTextChangedListener(this)
        binding.tvPays.hint =
            String.format("%s*", AppContainer.services().labelStore().localize(StringKeys.Country.key))
        binding.tvActivity.hint =
            AppContainer.services().labelStore().localize(StringKeys.Activity.key)
        binding.tvRequiredFields.text =
            String.format("%s*", AppContainer.services().labelStore().localize(StringKeys.RequiredFields.key))
        binding.tvOptin.text = AppContainer.services().labelStore().localize(StringKeys.OptinLabel.key)
        binding.tvInfo.text = AppContainer.services().labelStore().localize(StringKeys.InfoLabel.key)
        binding.tvLegalTerms.text = AppContainer.services().labelStore().localize(StringKeys.LegalTermsLabel.key)
        binding.tvPrivacy.text = AppContainer.services().labelStore().localize(StringKeys.PrivacyLabel.key)
        binding.tvFooter.text = AppContainer.services().labelStore().localize(StringKeys.FooterLabel.key)

        binding.layoutPays.setOnClickListener(::onCountryClick)
        binding.layoutActivity.setOnClickListener(::onActivityClick)
        // The starting tag must be one of the two values that onToggleClick compares against.
        binding.ivOptin.tag = "Untoggle"
        binding.ivOptin.setOnClickListener(::onToggleClick)

        binding.layoutLegalTerms.setOnClickListener(::onLegalTermsClick)
        binding.layoutPrivacy.setOnClickListener(::onPrivacyClick)
    }

    /**
     * The selection list is added as a child of navigationFragment with this fragment as its
     * listener, so the chosen item comes back through onItemSelected.
     */
    private fun onCountryClick(view: View) {
        activity?.let { fragmentActivity -> ActivityUtils.hideKeyboard(fragmentActivity) }
        val selectionModel = ClassifiedSelectionModel()
        selectionModel.setItemList(ItemList(AppContainer.repositories().countryRepo.countries))
        val fragment = SelectionFragment.create(
            AppContainer.services().labelStore().localize(StringKeys.Country.key),
            null,
            selectionModel,
            this
        )
        navigationFragment?.addChildFragment(
            fragment,
            "SelectionFragment_TAG"
        )
        viewModel.setPlaceholder("Countries")
    }

    /**
     * Same flow as onCountryClick, but over the activity domains; onItemSelected tells the two
     * apart by country-repository membership.
     */
    private fun onActivityClick(view: View) {
        activity?.let { fragmentActivity -> ActivityUtils.hideKeyboard(fragmentActivity) }
        val selectionModel = ClassifiedSelectionModel()
        selectionModel.setItemList(ItemList(AppContainer.repositories().activityDomainRepo.domains))
        val fragment = SelectionFragment.create(
            AppContainer.services().labelStore().localize(StringKeys.Activity.key),
            null,
            selectionModel,
            this
        )
        navigationFragment?.addChildFragment(fragment, "SelectionFragment_TAG")
        viewModel.setPlaceholder("Activities")
    }

    /**
     * Any tag other than "Toggle" counts as unchecked, so the first click after binding checks the
     * box. The tag, the drawable and viewModel.agreed are switched together.
     */
    private fun onToggleClick(view: View) {
        // The checkbox state is kept in the view's tag
        if (!binding.ivOptin.tag.equals("Toggle")) {
            viewModel.agreed = true
            binding.ivOptin.background =
                ContextCompat.getDrawable(context as Context, R.drawable.green_check)
            binding.ivOptin.tag = "Toggle"
        } else {
            viewModel.agreed = false
            binding.ivOptin.background =
                ContextCompat.getDrawable(context as Context, R.drawable.checkbox_unchecked)
            binding.ivOptin.tag = "Untoggle"
        }
    }

    private fun onLegalTermsClick(view: View) {
        activity?.let { fragmentActivity -> ActivityUtils.hideKeyboard(fragmentActivity) }
        // The child is added under "LegalTermsFragment_TAG", the tag onRefresh uses to find it
        // again.
        val fragment = HtmlInfoFragment.createForType(this, contactPage = {})
        navigationFragment?.addChildFragment(fragment, "LegalTermsFragment_TAG")
    }

    private fun onPrivacyClick(view: View) {
        activity?.let { fragmentActivity -> ActivityUtils.hideKeyboard(fragmentActivity) }
        when (val descriptor = viewModel.contactDescriptor) {
            is ContactDescriptor.Group -> descriptor.text
            is ContactDescriptor.Single -> descriptor.text
        }
        val fragment = HtmlInfoFragment.createContactPage(this) {}
        navigationFragment?.addChildFragment(fragment, "LegalTermsFragment_TAG")
    }

    /**
     * Each collector is tied to the view lifecycle and stays suspended while the view is below
     * STARTED. collectLatest cancels a running handler when a newer value arrives.
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uiStateFlow.collectLatest { screenState -> onStateChanged(screenState) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.progressFlow.collectLatest { progressState ->
                if (progressState is ProgressState.Toggle) {
                    // Only Toggle states are forwarded; the parent listening on requestKey
                    // receives the enabled flag under the close key.
                    sendResult(
                        requestKey,
                        bundleOf(
                            "MessageFragment_RESULT_NAVIGATION_CLOSE_KEY" to progressState.enabled
                        )
                    )
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.sendStateFlow.collectLatest { sendResult ->
                if (sendResult is SendResult.SendFailed) {
                    errorDialog?.dismiss()
                    errorDialog = buildErrorDialog()
                    errorDialog?.show()
                } else if (sendResult == SendResult.SendSucceeded) {
                    errorDialog?.dismiss()
                    errorDialog = null
                }
            }
        }
        // A separate flow from sendStateFlow drives the leave dialog, using the same
        // show-or-dismiss pattern.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.sendResult.collectLatest { sendResult ->
                if (sendResult is SendResult.SendFailed) {
                    leaveDialog?.dismiss()
                    leaveDialog = buildLeaveDialog()
                    leaveDialog?.show()
                } else if (sendResult == SendResult.SendSucceeded) {
                    leaveDialog?.dismiss()
                    leaveDialog = null
                }
            }
        }
    }

    /**
     * Required: name, country label, an email that passes isEmail, first phone, message, and a
     * country object in the view model. For example, with every field filled but email "abc", the
     * result is false and send stays disabled.
     */
    private fun isFormValid(): Boolean {
        return binding.etName.text.length > 0 && binding.tvPays.text.length > 0 &&
                binding.etEmail.text.toString().isEmail() && binding.etMobileNumberOne.text.length > 0 &&
                binding.etMessageBox.text.length > 0 &&
                viewModel.country != null
    }

    /**
     * viewModel.country is not cleared here, but isFormValid still returns false afterwards
     * because it also checks the now-empty tvPays text.
     */
    private fun resetForm() {
        binding.etName.text.clear()
        binding.etFirstName.text.clear()
        binding.tvPays.text = ""
        binding.etEmail.text.clear()
        binding.etMobileNumberOne.text.clear()
        binding.etMobileNumberTwo.text.clear()
        binding.tvActivity.text = ""
        viewModel.activityDomain = null
        binding.etMessageBox.text.clear()
        viewModel.agreed = false
        binding.ivOptin.background =
            ContextCompat.getDrawable(context as Context, R.drawable.checkbox_unchecked)
        binding.ivOptin.tag = "Untoggle"

        // Revalidates once at the end, so the send item reflects the emptied form.
        submitItem?.isEnabled = isFormValid()
    }

    /**
     * The dialog is not cancelable, so only its positive button closes it, and that button calls
     * hideProgress on the view model.
     */
    private fun buildLeaveDialog(): AlertDialog {
        return AlertDialog
            .Builder(requireContext())
            .setMessage(AppContainer.services().labelStore().localize(StringKeys.LeaveConfirmation.key))
            .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.PositiveButtonKey.key)) { dialogInterface, _ ->
                onLeaveConfirmed(dialogInterface)
            }
            .setCancelable(false)
            .create()
    }

    private fun onLeaveConfirmed(dialogInterface: DialogInterface) {
        viewModel.hideProgress()
    }

    /**
     * Also not cancelable; confirming calls resetProgress on the view model.
     */
    private fun buildErrorDialog(): AlertDialog {
        return AlertDialog
            .Builder(requireContext())
            .setMessage(AppContainer.services().labelStore().localize(StringKeys.SendError.key))
            .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.PositiveButtonKey.key)) { dialogInterface, _ ->
                onErrorConfirmed(dialogInterface)
            }
            .setCancelable(false)
            .create()
    }

    private fun onErrorConfirmed(dialogInterface: DialogInterface) {
        viewModel.resetProgress()
    }

    /**
     * Only Idle triggers a reset; other states are ignored here.
     */
    fun onStateChanged(state: ScreenState) {
        if (state is ScreenState.Idle) {
            resetForm()
        }
    }

    override fun onItemsLoaded(list: List<ListItem>) {
    }

    override fun onInfoClosed() = Unit

    /**
     * bindViews runs before observeState, so the first emitted states act on views that are
     * already wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeState()
    }

    /**
     * The toolbar can be built before the view exists, so _binding is checked first; calling
     * isFormValid without a binding would throw.
     */
    override fun createToolbar(context: Context): ThemedToolbar {
        return super.createToolbar(context).apply {
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_close)
            navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))

            setNavigationOnClickListener(::onNavigationClick)

            // The returned item is stored so that onMenuItemClick can recognise it and the
            // validation hooks can toggle it.
            submitItem = menu.add(AppContainer.services().labelStore().localize(StringKeys.Send.key)).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            }.also {
                it.isEnabled = _binding != null && isFormValid()
            }

            setOnMenuItemClickListener(this@MessageFragment)
        }
    }

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore().localize(StringKeys.ContactTitle.key)
    }

    // Re-attaches this fragment as listener of the child fragments that may have been restored
    override fun onRefresh() {
        (childFragmentManager.findFragmentByTag("SelectionFragment_TAG") as? SelectionFragment)?.listener = (
            this
        )
        // The `?: return` leaves onRefresh entirely. The legal-terms entry is looked up in the
        // activity's manager as a NavigationFragment whose root should be the HtmlInfoFragment
        // that needs this listener again.
        activity?.let { fragmentActivity ->
            val fragmentManager = fragmentActivity.supportFragmentManager ?: return
            val fragment =
                FragmentNavigator.findFragmentByTag(fragmentManager, "LegalTermsFragment_TAG")
            (fragment as? NavigationFragment)?.getRootFragment()
                ?.let { legalTermsFragment -> (legalTermsFragment as? HtmlInfoFragment)?.attachListener(this) }
        }
    }

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    /**
     * An item found in the country repository is treated as a country; anything else is treated as
     * an activity. The view model is updated only when the item has the matching model type.
     */
    override fun onItemSelected(item: ListItem) {
        if (AppContainer.repositories().countryRepo.countries.contains(item)) {
            binding.tvPays.text = item.title
            if (item is ModelCountry) {
                viewModel.country = item
            }
        } else {
            binding.tvActivity.text = item.title
            if (item is ModelActivityDomain) {
                viewModel.activityDomain = item
            }
        }
        // The send item is revalidated before the selection list is popped.
        submitItem?.isEnabled = isFormValid()
        popChildBackStack()
    }

    /**
     * The submit event is tracked on every tap of send, even when the form is invalid, and only
     * when the descriptor carries a model. Returning true consumes the click; any other item
     * returns false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (submitItem == item) {
            when (val descriptor = viewModel.contactDescriptor) {
                is ContactDescriptor.Group ->
                    descriptor.model?.let { xiti ->
                        AppContainer.services().tracker().trackEvent(TrackingEvent.GroupContactSubmitted(xiti))
                    }
                is ContactDescriptor.Single ->
                    descriptor.model?.let { xiti ->
                        AppContainer.services().tracker().trackEvent(TrackingEvent.ContactSubmitted(xiti))
                    }
            }

            if (isFormValid()) {
                submitForm()
            }

            return true
        }

        return false
    }

    /**
     * Runs on each keystroke in the watched fields, so the send item follows the form's validity
     * live.
     */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        submitItem?.isEnabled = isFormValid()
    }

    /**
     * Any touch on the form layout hides the keyboard. Returning false lets the touch continue to
     * the touched view.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        activity?.let { fragmentActivity -> ActivityUtils.hideKeyboard(fragmentActivity) }
        view?.performClick()
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The dialogs are dismissed and dropped here so that neither outlives the view it was built
     * for.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        errorDialog?.dismiss()
        errorDialog = null
        leaveDialog?.dismiss()
        leaveDialog = null
    }

    /**
     * Used after a selection to close the SelectionFragment child.
     */
    fun popChildBackStack() {
        navigationFragment?.popBackStack()
    }

    /**
     * The close button tracks an event only for a Group descriptor with a model, then asks the
     * view model to show progress; what follows comes through the progress and send flows.
     */
    private fun onNavigationClick(view: View) {
        when (val descriptor = viewModel.contactDescriptor) {
            is ContactDescriptor.Group ->
                descriptor.model?.let { xiti ->
                    AppContainer.services().tracker().trackEvent(TrackingEvent.ContactFormClosed(xiti))
                }
            is ContactDescriptor.Single -> Unit
        }
        viewModel.showProgress()
    }

    companion object Factory {

        /**
         * The argument keys written here must match those read by requestKey and by the view-model
         * factory, or those reads throw.
         */
        fun newInstance(
            contacts: List<ModelUserWrapper>,
            contactDescriptor: ContactDescriptor,
            requestKey: String
        ): MessageFragment {

            val fragment = MessageFragment()
            val arguments = bundleOf(
                "MessageFragment_REQUEST_KEY" to requestKey,
                "CONTACTS_KEY" to contacts,
                "CONTACT_DESCRIPTOR_KEY" to contactDescriptor
            )
            fragment.arguments = arguments

            return fragment
        }
    }
}
