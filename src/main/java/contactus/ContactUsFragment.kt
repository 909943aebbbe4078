/*
 * A contact form screen that reads an ActionResult from its "TYPE" argument, builds a
 * ContactUsViewModel from it, and mirrors that model's LiveData into a phone-contact block, text
 * fields, pickers, a banner and legal links. Edits and clicks flow back into the view model, and
 * the model answers through one-shot events that open alerts, a choice dialog, picker pages or
 * HTML pages on the hosting navigation. Views must be inflated in onCreateView before
 * onViewCreated observes the model, fills the form, loads data on a fresh start and registers for
 * the send-confirmation result. A loading overlay lives in the activity's fragment manager, apart
 * from this fragment's own views.
 */
package contactus

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.item.list.ItemList
import app.error.blankToNull
import app.error.weak
import app.analytics.TrackingEvent
import com.mbdiffusion.agriaffaires.R
import app.adoption.ListItem
import ad.notice.NoticeMessage
import ad.notice.SelectListener
import eu.fenrifen.mbd.components.edittext.EditTextType
import eu.fenrifen.mbd.components.text.TextStyle
import app.alert.AlertDialogFragment
import app.ui.text.StyledText
import app.contacts.HtmlInfoFragment
import title.TitleUiModel
import listeners.InfoFragmentListener
import ui.navigation.NavigationFragment
import ui.binding.ContactUsBinding
import ui.binding.LegalTermsBinding
import app.livedata.FragmentNavigator.findFragmentByTag as findFragment
import app.livedata.ActivityUtils.hideKeyboard
import app.text.TextFragment as LoadingFragment
import app.strings.StringKeys
import contact3.PhoneContact
import core.AppContainer
import app.ui.ThemedToolbar
import app.edittext.EditTextModel
import app.failedstate.FailedState
import app.failedstate.FailedStateListener
import app.state3.BaseFragment
import infobanner.InfoBannerUiModel
import picker.ClassifiedSelectionModel
import selection.SelectionFragment
import items.ItemsListener

/**
 * Serves as the toolbar menu handler, the callback for HTML info pages and pickers, and the retry
 * handler for the failed-state view, so child screens report back here directly.
 */
class ContactUsFragment : BaseFragment(), Toolbar.OnMenuItemClickListener, InfoFragmentListener, ItemsListener, FailedStateListener {

    /**
     * Non-null only between onCreateView and onDestroyView; the !! getter below throws if a bind
     * method runs outside that window.
     */
    private var _binding: ContactUsBinding? = null
    private val binding get() = _binding!!

    /**
     * Bound onto the same root view as the main binding, so it is created and cleared together
     * with it.
     */
    private var _legalBinding: LegalTermsBinding? = null
    private val legalBinding get() = _legalBinding!!

    /**
     * Created lazily on first access, which happens in createToolbar or observeViewModel;
     * requireNotNull throws if the fragment was built without the "TYPE" argument that newInstance
     * stores.
     */
    private val viewModel: ContactUsViewModel by viewModels {
        val type = requireNotNull(arguments?.getParcelable<ActionResult>("TYPE"))
        ContactUsViewModel.Factory(type, this)
    }

    /**
     * Stays null until createToolbar runs, which is why every binder touches it with a safe call.
     */
    private var menuItem: MenuItem? = null

    /**
     * Read with a safe call, so a null listener makes the Ignore event do nothing.
     */
    var listener: ContactUsListener? by weak()

    companion object {

        // The stored "TYPE" value is read twice later: by the view model factory and by getTitle.
        fun newInstance(type: ActionResult): ContactUsFragment = ContactUsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("TYPE", type)
            }
        }
    }

    /**
     * Observers are attached before setupViews, and load runs only when there is no saved state,
     * so a recreation keeps the data the retained view model already holds instead of fetching
     * again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupViews()
        if (savedInstanceState == null) {
            viewModel.load()
        }
        // Tied to viewLifecycleOwner, so it is registered anew with each view and dropped when the
        // view is destroyed.
        registerResultListener()
    }

    /**
     * Adds one send item labelled with the REVIEW_SELLER text; onMenuCreated is called only after
     * menuItem is assigned, so anything the model emits for the menu finds the item in place.
     */
    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        menuItem = toolbar.menu.add(AppContainer.services().labelStore().localize(StringKeys.REVIEW_SELLER.key))?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        viewModel.onMenuCreated()
        toolbar.setOnMenuItemClickListener(this)
        return toolbar
    }

    /**
     * Picks the title from the argument: Cancelled shows the CONTACT_PLATFORM label, while Success
     * and any ErrorCode show SELLER_CONTACT_US.
     */
    override fun getTitle(context: Context): String = when (requireNotNull(arguments?.getParcelable<ActionResult>("TYPE"))) {
        ActionResult.Cancelled -> AppContainer.services().labelStore().localize(StringKeys.CONTACT_PLATFORM.key)
        ActionResult.Success, is ActionResult.ErrorCode -> AppContainer.services().labelStore().localize(StringKeys.SELLER_CONTACT_US.key)
    }

    /**
     * Re-points an open picker and an open legal page at this instance after recreation. On
     * tablets the picker sits inside the NavigationFragment tagged "ContactUsFragment_TAG" in the
     * grandparent manager; on phones it is looked up by tag in this fragment's parent manager,
     * guarded by isAdded because parentFragmentManager throws when detached.
     */
    override fun restoreListeners() {
        val fragment = if (AppContainer.services().device().isTablet()) {
            val navigation = parentFragment
                ?.takeIf(Fragment::isAdded)
                ?.parentFragmentManager
                ?.findFragmentByTag("ContactUsFragment_TAG") as? NavigationFragment
            navigation?.findNavFragment() as? SelectionFragment
        } else {
            if (isAdded) {
                parentFragmentManager.findFragmentByTag("SelectionFragment_TAG") as? SelectionFragment
            } else {
                null
            }
        }
        fragment?.listener = this
        // Without an activity there is no manager in which to find the legal page, so the method
        // stops after the picker.
        val manager = activity?.supportFragmentManager ?: return
        val contactUsNavigation = findFragment(manager, "LegalTermsFragment_TAG") as? NavigationFragment
        (contactUsNavigation?.getRootFragment() as? HtmlInfoFragment)?.attachListener(this)
    }

    /**
     * Any other menu item is left to other handlers by returning false; the keyboard is hidden
     * before sending so it does not cover the dialogs that follow.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item != menuItem) return false
        activity?.let {
            hideKeyboard(it)
        }
        viewModel.onSendClicked()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ContactUsBinding.inflate(inflater, container, false)
        // The legal views are part of the contact layout, so they are bound from the same root
        // rather than inflated separately.
        _legalBinding = LegalTermsBinding.bind(binding.root)
        return binding.root
    }

    /**
     * Dropping both bindings keeps the fragment from holding views once they are destroyed; the
     * getters throw if used afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _legalBinding = null
    }

    /**
     * Called from the failed-state view when the user taps retry, re-running the same load as the
     * first start.
     */
    override fun onRetry() {
        viewModel.load()
    }

    override fun onItemsLoaded(list: List<ListItem>) {
        // The loaded list is not used by this screen.
    }

    private fun onSecondaryClicked(v: View) {
        viewModel.onTermsClicked()
    }

    private fun onTertiaryClicked(v: View) {
        viewModel.onPrivacyPolicyClicked()
    }

    private fun onPrimaryClicked(v: View) {
        viewModel.onContactUsClicked()
    }

    /**
     * Sets fixed labels and wires every input. Initial field texts come from the model's current
     * values, with null shown as empty, and each doOnTextChanged pushes every change back to the
     * model, where null text is sent as an empty string.
     */
    private fun setupViews() = with(binding) {
        titleMBDTitleComponent.setTitle(TitleUiModel(AppContainer.services().labelStore().localize(StringKeys.PHONE_NUMBERS.key)))
        contactUsComponent.setOnClickListener(::onPrimaryClicked)
        sendMessageMBDTitleComponent.setTitle(TitleUiModel(AppContainer.services().labelStore().localize(StringKeys.OR_SEND_MESSAGE.key)))
        contactNameEditTextComponent.setModel(EditTextModel(AppContainer.services().labelStore().localize(StringKeys.NAME.key), true, viewModel.name.value.orEmpty(), EditTextType.SingleLine))
        contactNameEditTextComponent.editText?.doOnTextChanged { text, _, _, _ -> viewModel.onNameChanged(text?.toString() ?: "") }
        contactActivitySelectComponent.setModel(
            NoticeMessage(AppContainer.services().labelStore().localize(StringKeys.ACTIVITY.key), true, viewModel.selectedActivity.value?.title.orEmpty()),
            object : SelectListener {
                override fun onClick() {
                    viewModel.onActivityClicked()
                }
            })
        contactServiceSelectComponent.setModel(
            NoticeMessage(AppContainer.services().labelStore().localize(StringKeys.SERVICE_NEEDED.key), true, viewModel.selectedService.value?.title.orEmpty()),
            object : SelectListener {
                override fun onClick() {
                    viewModel.onServiceClicked()
                }
            })
        contactCountrySelectComponent.setModel(
            NoticeMessage(AppContainer.services().labelStore().localize(StringKeys.COUNTRY.key), true, viewModel.selectedCountry.value?.title.orEmpty()),
            object : SelectListener {
                override fun onClick() {
                    viewModel.onCountryClicked()
                }
            })
        localizationMBDTitleComponent.setTitle(TitleUiModel(AppContainer.services().labelStore().localize(StringKeys.LOCALIZATION.key)))
        contactEmailEditTextComponent.setModel(EditTextModel(AppContainer.services().labelStore().localize(StringKeys.EMAIL.key), true, viewModel.email.value.orEmpty(), EditTextType.SingleLine))
        contactEmailEditTextComponent.editText?.doOnTextChanged { text, _, _, _ -> viewModel.onEmailChanged(text?.toString() ?: "") }
        // Requests an email keyboard on top of the component's model.
        contactEmailEditTextComponent.editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        contactPhoneEditTextComponent.setModel(EditTextModel(AppContainer.services().labelStore().localize(StringKeys.PHONE_NUMBER.key), true, viewModel.phone.value.orEmpty(), EditTextType.SingleLine))
        contactPhoneEditTextComponent.editText?.doOnTextChanged { text, _, _, _ -> viewModel.onPhoneChanged(text?.toString() ?: "") }
        // Switches the phone field to a number keyboard.
        contactPhoneEditTextComponent.editText?.inputType = InputType.TYPE_CLASS_NUMBER

        titleInquiry.setTitle(TitleUiModel(AppContainer.services().labelStore().localize(StringKeys.INQUIRY.key)))
        inquiry.setModel(EditTextModel(AppContainer.services().labelStore().localize(StringKeys.ENTER_INQUIRY.key), true, viewModel.inquiry.value.orEmpty(), EditTextType.SingleLine))
        inquiry.editText?.doOnTextChanged { text, _, _, _ -> viewModel.onInquiryChanged(text?.toString() ?: "") }
        message.setModel(EditTextModel(AppContainer.services().labelStore().localize(StringKeys.WRITE_YOUR_MESSAGE.key), true, viewModel.message.value.orEmpty(), EditTextType.MultiLine))
        message.editText?.doOnTextChanged { text, _, _, _ -> viewModel.onMessageChanged(text?.toString() ?: "") }

        // The "(*) " prefix ties the required-field note to the fields whose model marks them as
        // required.
        fields.setModel(StyledText("(*) ${AppContainer.services().labelStore().localize(StringKeys.VALUES_ARE_COMPULSORY.key)}",
            TextStyle.Warning, R.color.colorPrimary))
        legalBinding.termsTitle.text = AppContainer.services().labelStore().localize(StringKeys.TERMS_AND_CONDITIONS.key)
        legalBinding.terms.text = AppContainer.services().labelStore().localize(StringKeys.QUOTE_TERMS.key)
        legalBinding.termsButton.setOnClickListener(::onSecondaryClicked)

        legalBinding.policyTitle.text = AppContainer.services().labelStore().localize(StringKeys.PRIVACY_POLICY.key)
        legalBinding.policy.setOnClickListener(::onTertiaryClicked)

        // Retry taps on the failed-state view arrive in onRetry.
        failedState.setListener(this@ContactUsFragment)
        failedState.setFailedState(FailedState(AppContainer.services().labelStore().localize(StringKeys.RELOAD.key), R.drawable.ic_retry))
    }

    /**
     * Each observer follows the view lifecycle, so it stops at onDestroyView and starts again with
     * the next view, receiving the current value on attach.
     */
    private fun observeViewModel() {
        viewModel.apply {
            loading.observe(viewLifecycleOwner) { bindLoading(it) }
            failure.observe(viewLifecycleOwner) { bindFailure(it) }
            contactUs.observe(viewLifecycleOwner) { bindContactUs(it) }
            sendMessageTitleVisible.observe(viewLifecycleOwner) { bindSendMessageTitle(it) }
            nameFieldVisible.observe(viewLifecycleOwner) { bindNameFieldVisibility(it) }
            nameEmail.observe(viewLifecycleOwner) { bindNameEmail(it) }
            activitySelectVisible.observe(viewLifecycleOwner) { bindActivitySelect(it) }
            serviceSelectVisible.observe(viewLifecycleOwner) { bindServiceSelect(it) }
            countrySelectVisible.observe(viewLifecycleOwner) { bindCountrySelect(it) }
            localizationVisible.observe(viewLifecycleOwner) { bindLocalization(it) }
            phoneFieldVisible.observe(viewLifecycleOwner) { bindPhoneVisibility(it) }
            name.observe(viewLifecycleOwner) { bindNameText(it) }
            selectedActivity.observe(viewLifecycleOwner) { bindActivitySelectText(it) }
            selectedService.observe(viewLifecycleOwner) { bindServiceSelectText(it) }
            selectedCountry.observe(viewLifecycleOwner) { bindCountrySelectText(it) }
            email.observe(viewLifecycleOwner) { bindEmailText(it) }
            phone.observe(viewLifecycleOwner) { bindPhoneText(it) }
            inquiry.observe(viewLifecycleOwner) { bindInquiryText(it) }
            message.observe(viewLifecycleOwner) { bindMessageText(it) }
            infoBanner.observe(viewLifecycleOwner, ::bindInfoBanner)
            menuEnabled.observe(viewLifecycleOwner, ::bindMenuEnabled)
            // Events are wrapped so their content is handed out once; a view that re-observes
            // after recreation does not reopen a dialog that was already shown.
            events.observe(viewLifecycleOwner) { event -> event?.getContentIfNotHandled()?.let(::handleEvent) }
        }
    }

    private fun bindLoading(loading: Boolean) {
        if (loading) showLoadingFragment() else hideLoadingFragment()
    }

    /**
     * A failure swaps the form for the retry view and hides the send item; its clicked flag is
     * reset first so the view starts from the unclicked state each time it appears.
     */
    private fun bindFailure(isFailure: Boolean) {
        if (isFailure) {
            binding.failedState.setClicked(false)
            binding.failedState.isVisible = true
            binding.dataContainer.isVisible = false
            menuItem?.isVisible = false
        } else {
            binding.failedState.isVisible = false
            binding.dataContainer.isVisible = true
            menuItem?.isVisible = true
        }
    }

    /**
     * With no phone contact, both the block and its heading disappear; otherwise the model is
     * applied before the block is shown.
     */
    private fun bindContactUs(contactUs: PhoneContact?) {
        if (contactUs == null) {
            binding.contactUsComponent.isGone = true
            binding.titleMBDTitleComponent.isGone = true
        } else {
            binding.contactUsComponent.setModel(contactUs)
            binding.contactUsComponent.isVisible = true
            binding.titleMBDTitleComponent.isVisible = true
        }
    }

    private fun bindSendMessageTitle(visible: Boolean) {
        binding.sendMessageMBDTitleComponent.isVisible = visible
    }

    private fun bindNameFieldVisibility(visible: Boolean) {
        binding.contactNameEditTextComponent.isVisible = visible
    }

    /**
     * A null value hides the text; any string, even an empty one, shows it.
     */
    private fun bindNameEmail(email: String?) {
        if (email != null) {
            binding.nameEmailMBDTextComponent.isVisible = true
            binding.nameEmailMBDTextComponent.text = email
        } else {
            binding.nameEmailMBDTextComponent.isGone = true
        }
    }

    private fun bindActivitySelect(visible: Boolean) {
        binding.contactActivitySelectComponent.isVisible = visible
    }

    private fun bindServiceSelect(visible: Boolean) {
        binding.contactServiceSelectComponent.isVisible = visible
    }

    private fun bindCountrySelect(visible: Boolean) {
        binding.contactCountrySelectComponent.isVisible = visible
    }

    /**
     * The localization heading and the email field share one visibility flag.
     */
    private fun bindLocalization(visible: Boolean) {
        binding.localizationMBDTitleComponent.isVisible = visible
        binding.contactEmailEditTextComponent.isVisible = visible
    }

    private fun bindPhoneVisibility(visible: Boolean) {
        binding.contactPhoneEditTextComponent.isVisible = visible
    }

    /**
     * Both sides pass through blankToNull before the comparison, and setText is skipped when the
     * field already matches; after typing "Ann" the model sends "Ann" back, and skipping avoids
     * writing the same text again and re-firing doOnTextChanged.
     */
    private fun bindNameText(text: String) {
        if (binding.contactNameEditTextComponent.text.toString().blankToNull() != text.blankToNull()) binding.contactNameEditTextComponent.setText(text)
    }

    /**
     * A null item clears the picker's text.
     */
    private fun bindActivitySelectText(listItem: ListItem?) {
        binding.contactActivitySelectComponent.text = listItem?.title
    }

    private fun bindServiceSelectText(listItem: ListItem?) {
        binding.contactServiceSelectComponent.text = listItem?.title
    }

    private fun bindCountrySelectText(listItem: ListItem?) {
        binding.contactCountrySelectComponent.text = listItem?.title
    }

    private fun bindEmailText(text: String) {
        if (binding.contactEmailEditTextComponent.text.toString().blankToNull() != text.blankToNull()) binding.contactEmailEditTextComponent.setText(text)
    }

    private fun bindPhoneText(text: String) {
        if (binding.contactPhoneEditTextComponent.text.toString().blankToNull() != text.blankToNull()) binding.contactPhoneEditTextComponent.setText(text)
    }

    private fun bindInquiryText(text: String) {
        if (binding.inquiry.text.toString().blankToNull() != text.blankToNull()) binding.inquiry.setText(text)
    }

    private fun bindMessageText(text: String) {
        if (binding.message.text.toString().blankToNull() != text.blankToNull()) binding.message.setText(text)
    }

    /**
     * A null banner hides the component; a string builds a new banner model before it is shown.
     */
    private fun bindInfoBanner(infoBanner: String?) {
        if (infoBanner != null) {
            binding.infoBannerComponent.isVisible = true
            binding.infoBannerComponent.setModel(InfoBannerUiModel(infoBanner))
        } else {
            binding.infoBannerComponent.isGone = true
        }
    }

    private fun bindMenuEnabled(enabled: Boolean) {
        menuItem?.isEnabled = enabled
    }

    /**
     * Maps each model event to a UI action. ConfirmDialog uses the "MESSAGE_SEND_SUCCESS" key so
     * its button result reaches onMessageSendSuccess, while InfoDialog falls back to the generic
     * key. Pickers and HTML pages are pushed on the navigation under the tags restoreListeners
     * searches for.
     */
    private fun handleEvent(action: DialogAction) {
        when (action) {
            is DialogAction.ConfirmDialog -> showAlert(action.message, action.positiveButton, "MESSAGE_SEND_SUCCESS")
            is DialogAction.InfoDialog -> showAlert(action.message, action.positiveButton, null)
            is DialogAction.ListDialog -> showChoiceDialog(action.items, action.negativeButton)
            is DialogAction.SelectionDialog -> {
                // The event's data source is wrapped in an ItemList model; this fragment is passed
                // as the listener, so a chosen item arrives in onItemSelected.
                val model = ClassifiedSelectionModel()
                model.setItemList(ItemList(action.dataSource))
                val fragment = SelectionFragment.create(action.title, null, model, this)
                getController()?.addChildFragment(fragment, "SelectionFragment_TAG")
            }
            DialogAction.Cancel -> {
                val fragment = HtmlInfoFragment.createContactPage(this) {}
                getController()?.addChildFragment(fragment, "LegalTermsFragment_TAG")
            }
            DialogAction.Dismiss -> {
                val fragment = HtmlInfoFragment.createForType(this) {}
                getController()?.addChildFragment(fragment, "LegalTermsFragment_TAG")
            }
            is DialogAction.StartActivity -> startActivity(action.intent)
            is DialogAction.Ignore -> {
                listener?.onIgnore()
            }
        }
    }

    /**
     * Opens an alert with an empty title and the given button label, falling back to the generic
     * request key. It is skipped when the fragment is detached, since parentFragmentManager would
     * throw.
     */
    private fun showAlert(message: String, label: String?, requestKey: String?) {
        AlertDialogFragment.newInstance(requestKey ?: "MBDAlertComponent_REQUEST_KEY", "", message, label, null, false)
            .takeIf { isAdded }?.show(parentFragmentManager, null)
    }

    /**
     * Tapping an item goes to onChoiceSelected, while the negative button only closes the dialog.
     * The button is coloured in the show listener because an AlertDialog creates its buttons only
     * when it is shown.
     */
    private fun showChoiceDialog(items: Array<String>, negativeButton: String?) {
        AlertDialog.Builder(requireContext()).apply {
            setItems(items) { _, which -> onChoiceSelected(items, which) }
            setNegativeButton(negativeButton, null)
        }.create().apply {
            setOnShowListener { styleNegativeButton(this) }
        }.show()
    }

    /**
     * Only the first entry reaches the model: with items ["A", "B"], tapping index 0 sends "A",
     * and tapping index 1 just closes the dialog.
     */
    private fun onChoiceSelected(items: Array<String>, index: Int) {
        if (index == 0) {
            viewModel.onOptionSelected(items[index])
        }
    }

    private fun styleNegativeButton(dialog: AlertDialog) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        )
    }

    /**
     * Listens on the same manager that showAlert uses, under the key that ConfirmDialog uses.
     */
    private fun registerResultListener() {
        parentFragmentManager.setFragmentResultListener("MESSAGE_SEND_SUCCESS", viewLifecycleOwner) { _, bundle ->
            onMessageSendSuccess(bundle)
        }
    }

    /**
     * Only a positive button press tells the model the message was sent; other results are
     * ignored.
     */
    private fun onMessageSendSuccess(bundle: Bundle) {
        if (AlertDialogFragment.isPositiveResult(bundle)) {
            viewModel.onMessageSent()
        }
    }

    /**
     * The overlay goes into the activity's rootContainer so it covers the whole screen. A tag
     * already present returns early, so repeated true values add a single overlay, and the
     * immediate commit makes the tag visible to the next lookup even after state is saved.
     */
    private fun showLoadingFragment(message: String? = null) {
        val fm = activity?.supportFragmentManager ?: return
        val LOADING_FRAGMENT_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"
        if (fm.findFragmentByTag(LOADING_FRAGMENT_TAG) != null) {
            return
        }
        fm.beginTransaction().apply {
            val loadingFragment = LoadingFragment.newInstance(message)
            add(R.id.rootContainer, loadingFragment, LOADING_FRAGMENT_TAG)
        }.commitNowAllowingStateLoss()
    }

    /**
     * Removes the overlay only if one with the tag exists; the commit is asynchronous, unlike the
     * immediate add above.
     */
    private fun hideLoadingFragment() {
        val LOADING_FRAGMENT_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"
        val loadingFragment = activity?.supportFragmentManager
            ?.findFragmentByTag(LOADING_FRAGMENT_TAG) as? LoadingFragment
        if (loadingFragment != null) {
            activity?.supportFragmentManager
                ?.beginTransaction()
                ?.remove(loadingFragment)
                ?.commit()
        }
    }

    /** The navigation this screen was pushed on, which opens its pickers and pages. */
    private fun getController() = navigationFragment

    /** The legal and contact pages close through the navigation; nothing to do here. */
    override fun onInfoClosed() = Unit

    /**
     * Pops the navigation's top entry, which closes the picker or page pushed from handleEvent.
     */
    fun closeParentDialog() {
        getController()?.popBackStack()
    }

    /**
     * The model gets the choice before the picker is popped.
     */
    override fun onItemSelected(item: ListItem) {
        viewModel.onItemSelected(item)
        closeParentDialog()
    }

    /**
     * Sends a view-tracking event on every resume, skipped when no activity is attached.
     */
    override fun onResume() {
        super.onResume()
        activity?.let { AppContainer.services().tracker().trackEvent(TrackingEvent.ContactUsView(it)) }
    }
}
