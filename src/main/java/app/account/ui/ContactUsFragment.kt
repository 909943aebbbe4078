/*
 * Runs a contact form screen where the user types a subject, a message, a name, an email and a
 * phone, and picks an activity domain, a country and a service subject from pickers. Text changes
 * and picker results re-run isFormValid, which turns the toolbar's send item on or off. A tap on
 * send builds a ModelServiceMessage and hands it to the presenter. Sending status comes back
 * through the view model's state, which shows a success or failure dialog. The view model holds
 * the three picks across view recreation, while the binding lives only between onCreateView and
 * onDestroyView.
 */
package app.account.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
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
import androidx.lifecycle.Observer
import app.adoption.ListItem
import app.adoption.TitledItem
import app.analytics.TrackingEvent
import app.classifieds.adapter.ContactState
import app.classifieds.adapter.ContactUsPresenter
import app.contacts.HtmlInfoFragment
import app.error.isEmail
import app.item.list.ItemList
import app.livedata.ActivityUtils
import app.livedata.FragmentNavigator
import app.livedata.ShareIntents
import app.state3.LogicFragment
import app.state3.Resource
import app.ui.ThemedToolbar
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelActivityDomain
import eu.fenrifen.mbd.backend.models.ModelCountry
import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import eu.fenrifen.mbd.backend.models.account.ModelContact
import items.ItemsListener
import listeners.InfoFragmentListener
import selection.SelectionFragment
import picker.ClassifiedSelectionModel
import app.strings.StringKeys
import ui.binding.FragmentContactUsBinding
import ui.navigation.NavigationFragment

/**
 * The fragment acts as every listener it registers: the Observer of the view model's state, the
 * TextWatcher for the five text fields, the touch listener on the scroll view, the toolbar menu
 * listener, and the ItemsListener and InfoFragmentListener handed to the pickers and info pages it
 * opens.
 */
class ContactUsFragment : LogicFragment<ContactUsPresenter,
                                        CountryViewModel>(CountryViewModel::class.java),
                          ItemsListener,
                          TextWatcher,
                          InfoFragmentListener,
                          View.OnTouchListener,
                          Toolbar.OnMenuItemClickListener,
                          Observer<Resource<ContactState>>{

    /**
     * Set in onCreateView and cleared in onDestroyView. Callbacks that can run while no view
     * exists (onItemSelected, createToolbar) test this field and do not go through the non-null
     * getter below.
     */
    private var _binding: FragmentContactUsBinding? = null

    // Only valid between onCreateView and onDestroyView
    private val binding: FragmentContactUsBinding
        get() = _binding!!

    /**
     * The factory takes no arguments, so a new instance starts empty. Its form content comes from
     * the session and the view model in onViewCreated.
     */
    companion object Factory {
        fun create(): ContactUsFragment {
            return ContactUsFragment()
        }
    }

    /**
     * The list is built from the repository's domains the first time the domain picker opens and
     * is then cached for the life of this fragment, so later repository changes do not reach the
     * picker.
     */
    private val domainsLazy: Lazy<ItemList> = lazy { ItemList(AppContainer.repositories().activityDomainRepo.domains) }

    private val domainsList: ItemList by domainsLazy

    /**
     * Built and cached in the same way as the domain list, but from the country repository, on the
     * first opening of the country picker.
     */
    private val countriesLazy: Lazy<ItemList> = lazy { ItemList(AppContainer.repositories().countryRepo.countries) }

    private val countriesList: ItemList by countriesLazy

    /**
     * This is the contact shown in the call row. Its mobile value is the only number offered in
     * the call dialog and passed to callPhone.
     */
    private var contact: ModelContact = ModelContact(id = 0, firstName = "Sample", lastName = "Support", email = null, phone = null, mobile = "01 00 00 00 00", photo = null, languages = null)

    /**
     * Stays null until createToolbar adds the item. Every enable update goes through ?., so
     * updates that happen before the toolbar exists are dropped and are only made up for by
     * createToolbar itself.
     */
    private var sendMenuItem: MenuItem? = null

    /**
     * Does nothing while the fragment is detached (activity is null). Otherwise it opens a dial
     * intent for the given number.
     */
    private fun callPhone(phone: String) {
        activity?.let {
            ActivityUtils.launch(it, ShareIntents.createDialIntent(phone))
        }
    }

    fun setItemList(list: List<ListItem>) {
        TODO("not implemented")
    }

    /**
     * The presenter wraps the same view model whose country, activityDomain, filter and state this
     * fragment reads and writes.
     */
    override fun createLogicController(viewModel: CountryViewModel): ContactUsPresenter {
        return ContactUsPresenter(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The screen is pre-filled from the session only on first creation. After recreation the
        // view model's picks are kept and nothing from the session overwrites what the user
        // already entered.
        if (savedInstanceState == null) {
            if (AppContainer.repositories().sessionRepo.hasSession()) {
                AppContainer.repositories().sessionRepo.session?.contactUs?.name?.let {
                    binding.etNameSendEmail.setText(it)
                }
                AppContainer.repositories().sessionRepo.session?.contactUs?.email?.let {
                    binding.etEmailSendEmail.setText(it)
                }
                AppContainer.repositories().sessionRepo.session?.contactUs?.phone?.let {
                    binding.etPhoneNumberSendEmail.setText(it)
                }
                // The stored country code is looked up in the country repository. If no country
                // matches, viewModel.country stays as it was and the form stays invalid until one
                // is picked.
                AppContainer.repositories().sessionRepo.session?.contactUs?.countryCode?.let {
                    AppContainer.repositories().countryRepo.findCountry(it)?.let { country ->
                        viewModel.country = country
                    }
                }
                AppContainer.repositories().sessionRepo.session?.contactUs?.activityDomainId?.let {
                    AppContainer.repositories().activityDomainRepo.findDomain(it.toInt())?.let { activity ->
                        viewModel.activityDomain = activity
                    }
                }
            }
        }

        // These labels are filled from the view model whether the values came from the session
        // just above or survived a recreation.
        viewModel.activityDomain?.let {
            binding.tvActivityDomain.setText(it.title)
        }

        viewModel.country?.let {
            binding.tvCountry.setText(it.title)
        }

        viewModel.filter?.let {
            binding.tvSubject.setText(it.displayTitle)
        }

        // Touching the scroll view hides the keyboard. onTouch returns false, so the scroll still
        // happens.
        binding.scrollView.setOnTouchListener(this)

        // The observation is tied to the view's lifecycle, so showState runs only while the
        // binding exists. A newly registered observer gets the latest state, so a stored Success
        // or Failure shows its dialog again when the view is recreated, until resetForm posts
        // Idle.
        viewModel.state.observe(viewLifecycleOwner, this)

        binding.tvHeader.setText(AppContainer.services().labelStore().localize(StringKeys.Header.key))
        binding.tvIntro.setText(AppContainer.services().labelStore().localize(StringKeys.Intro.key))
        // Each required field gets a trailing asterisk on its localized label. For example, the
        // localized subject label "Subject" becomes "Subject*".
        val formatHint1 = String.format(
                "%s*",
                AppContainer.services().labelStore().localize(
                        StringKeys.Subject.key
                )
        )
        binding.tvSubject.hint = formatHint1
        val formatHint2 = String.format(
                "%s*",
                AppContainer.services().labelStore().localize(
                        StringKeys.MessageObject.key
                )
        )
        binding.etObject.hint = formatHint2
        val formatHint3 = String.format(
                "%s*",
                AppContainer.services().labelStore().localize(
                        StringKeys.MessageLabel.key
                )
        )
        // The message box gets its starred label as the text of a separate view, not as a hint.
        binding.tvMessageLabel.text = formatHint3
        binding.tvCallUs.setText(AppContainer.services().labelStore().localize(
                StringKeys.CallUs.key))
        val formatHint4 = String.format(
                "%s*",
                AppContainer.services().labelStore().localize(
                        StringKeys.Name.key
                )
        )
        binding.etNameSendEmail.hint = formatHint4
        val formatHint5 = String.format(
                "%s*",
                AppContainer.services().labelStore().localize(
                        StringKeys.ActivityDomain.key
                )
        )
        binding.tvActivityDomain.hint = formatHint5
        val formatHint6 = String.format(
                "%s*",
                AppContainer.services().labelStore().localize(
                        StringKeys.Country.key
                )
        )
        binding.tvCountry.hint = formatHint6
        val formatHint7 = String.format(
                "%s*",
                AppContainer.services().labelStore().localize(
                        StringKeys.Email.key
                )
        )
        binding.etEmailSendEmail.hint = formatHint7
        val formatHint8 = String.format(
                "%s*",
                AppContainer.services().labelStore().localize(
                        StringKeys.Phone.key
                )
        )
        binding.etPhoneNumberSendEmail.hint = formatHint8

        binding.tvLegalTitle.text = AppContainer.services().labelStore().localize(
                StringKeys.LegalTitle.key)
        binding.tvLegalLink.text = AppContainer.services().labelStore().localize(
                StringKeys.LegalLink.key
        )
        binding.tvPrivacyTitle.text = AppContainer.services().labelStore().localize(
                StringKeys.PrivacyTitle.key
        )
        binding.tvPrivacyLink.text = AppContainer.services().labelStore().localize(
                StringKeys.PrivacyLink.key
        )

        // Joins the first and last names with one space. With the values above, this gives "Sample
        // Support".
        binding.tvContactName.text = contact.firstName.plus(" ").plus(contact.lastName)
        binding.tvContactPhone.text = contact.mobile
        // All five fields share this watcher. Only onTextChanged does work, re-checking the whole
        // form on every keystroke.
        binding.etMessageBox.addTextChangedListener(this)
        binding.etObject.addTextChangedListener(this)
        binding.etNameSendEmail.addTextChangedListener(this)
        binding.etEmailSendEmail.addTextChangedListener(this)
        binding.etPhoneNumberSendEmail.addTextChangedListener(this)

        // The dialog lists exactly one item, the contact's mobile, so index 0 is the only choice
        // that dials. The ?.let skips dialling when that entry is null.
        binding.layoutCallContact.setOnClickListener {
            val items = arrayOf(contact.mobile)
            val builder = AlertDialog.Builder(requireContext())
            builder.setItems(items) { _, which ->
                if (which == 0) {
                    items[which]?.let {
                        callPhone(it)
                    }
                }
            }
            builder.setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.CancelKeys.key),
                    null)
            val alertDialog: AlertDialog = builder.create()
            // The cancel button is tinted in the show listener because the dialog's buttons can
            // only be fetched once it is showing.
            alertDialog.setOnShowListener {
                val cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                cancelButton.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.colorPrimary))
            }
            alertDialog.show()
        }

        // Each picker gets a fresh selection model with this fragment as its listener. All three
        // pickers use the same tag, so onRefresh can find whichever one is open, and the choice
        // comes back through onItemSelected.
        binding.layoutActivityDomain.setOnClickListener {
            val selectionModel = ClassifiedSelectionModel()

            selectionModel.setItemList(domainsList)
            val builder = SelectionFragment.create(
                    AppContainer.services().labelStore().localize(StringKeys.ActivityDomain.key), null,
                    selectionModel, this)
            navigationFragment?.addChildFragment(builder, "SelectionFragment_TAG")
        }

        binding.layoutCountry.setOnClickListener {
            val selectionModel = ClassifiedSelectionModel()

            selectionModel.setItemList(countriesList)
            val builder = SelectionFragment.create(
                    AppContainer.services().labelStore().localize(StringKeys.Country.key), null,
                    selectionModel, this)
            navigationFragment?.addChildFragment(builder, "SelectionFragment_TAG")
        }

        // The subject picker wraps the fixed subjects list each time it opens, unlike the cached
        // domain and country lists.
        binding.layoutSubject.setOnClickListener {
            val selectionModel = ClassifiedSelectionModel()

            selectionModel.setItemList(ItemList(subjects))
            val builder = SelectionFragment.create(
                    AppContainer.services().labelStore().localize(StringKeys.Subject.key), null,
                    selectionModel, this)
            navigationFragment?.addChildFragment(builder, "SelectionFragment_TAG")
        }

        // The legal page and the contact page share one tag, which onRefresh looks up to reattach
        // this fragment as their listener.
        binding.layoutLegalTerms.setOnClickListener {
            val builder = HtmlInfoFragment.createForType(this) {
            }
            navigationFragment?.addChildFragment(builder, "LegalTermsFragment_TAG")
        }

        binding.layoutContactPage.setOnClickListener {
            val builder = HtmlInfoFragment.createContactPage(this) {
            }
            navigationFragment?.addChildFragment(builder, "LegalTermsFragment_TAG")
        }
    }

    /** The legal and contact pages close through the navigation; nothing to do here. */
    override fun onInfoClosed() = Unit

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore().localize(StringKeys.ContactUsTitle.key)
    }

    /**
     * On phones the toolbar gets a white back arrow that hides the keyboard and pops the back
     * stack. On tablets it has no navigation icon. In both cases a new send item is added on each
     * build and replaces the stored reference.
     */
    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        if (!AppContainer.services().device().isTablet()) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.arrow_left_white))
            val upArrow = toolbar.navigationIcon
            upArrow?.setTint(ContextCompat.getColor(context, R.color.white))
            toolbar.setNavigationOnClickListener{
                activity?.let {
                    ActivityUtils.hideKeyboard(it)
                }
                // Pops the back stack of the manager that holds the navigation fragment, leaving
                // this screen.
                navigationFragment?.fragmentManager?.popBackStack()
            }
        } else {
            toolbar.navigationIcon = null
        }
        sendMenuItem = toolbar.menu.add(AppContainer.services().labelStore().localize(StringKeys.Send.key))
        sendMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        toolbar.setOnMenuItemClickListener(this)
        // Only isFormValid turns it on, also when a closed picker rebuilds the toolbar.
        sendMenuItem?.isEnabled = _binding != null && isFormValid()
        return toolbar
    }

    /**
     * The screen event is tracked on every resume, including a return from the dialer, not only on
     * the first display.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            AppContainer.services().tracker().trackEvent(TrackingEvent.ContactUsScreen(it))
        }
    }

    /**
     * Points an open picker or info page back at this instance, so selections and closes reach it.
     * On tablets the picker is the current fragment inside the navigation fragment tagged
     * ContactUsFragment_TAG in the parent's manager. On phones it is found directly by its tag.
     */
    override fun onRefresh() {
        (if (AppContainer.services().device().isTablet()) {
            (parentFragment?.fragmentManager?.findFragmentByTag("ContactUsFragment_TAG") as? NavigationFragment)
                    ?.findNavFragment() as? SelectionFragment
        } else {
            fragmentManager?.findFragmentByTag("SelectionFragment_TAG") as? SelectionFragment
        })?.let {
            it.listener = this
        }
        (activity?.supportFragmentManager?.let {
            FragmentNavigator.findFragmentByTag(it,
                    "LegalTermsFragment_TAG")  as? NavigationFragment
        }?.getRootFragment() as? HtmlInfoFragment)?.let { it.attachListener(this) }
    }

    /**
     * Requires all five text fields to be non-empty, the email to pass isEmail, and all three
     * picks to be set. For example, a fully typed form with no country picked returns false. It
     * reads binding, so it may only run while the view exists.
     */
    private fun isFormValid(): Boolean {
        return binding.etObject.text.isNotEmpty() &&
               binding.etMessageBox.text.isNotEmpty() &&
               binding.etEmailSendEmail.text.isNotEmpty() &&
               binding.etEmailSendEmail.text.toString().isEmail() &&
               binding.etNameSendEmail.text.isNotEmpty() &&
               binding.etPhoneNumberSendEmail.text.isNotEmpty() &&
               viewModel.country != null &&
               viewModel.activityDomain != null &&
               viewModel.filter != null
    }

    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Each character change re-checks the whole form and enables or disables send to match.
     */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        sendMenuItem?.isEnabled = isFormValid()
    }

    /**
     * The first matching branch wins, so an item of more than one of these types is treated by the
     * earliest match. Items of other types change nothing, but send is still re-checked and the
     * picker is still closed.
     */
    override fun onItemSelected(item: ListItem) {
        when {
            item is ModelCountry -> {
                _binding?.tvCountry?.setText(item.title)
                viewModel.country = item
            }
            item is ModelActivityDomain -> {
                _binding?.tvActivityDomain?.setText(item.title)
                viewModel.activityDomain = item
            }
            item is TitledItem -> {
                _binding?.tvSubject?.setText(item.displayTitle)
                viewModel.filter = item
            }
        }
        // Uses the _binding check because a picker can deliver a result while this fragment has no
        // view.
        sendMenuItem?.isEnabled = _binding != null && isFormValid()
        notifyParentChanged()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        activity?.let {
            ActivityUtils.hideKeyboard(it)
        }
        return false
    }

    /**
     * Validity is checked again at the moment of the tap. When buildMessage returns null, nothing
     * is sent or tracked. The send item's click still counts as handled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (sendMenuItem == item) {
            if (isFormValid()) {
                buildMessage()?.let {
                    getLogicController().sendMessage(it)
                    AppContainer.services().tracker().trackEvent(TrackingEvent.ContactMessageSent)
                }
            }
            return true
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContactUsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clearing the binding here makes later view-less callbacks see a null _binding and skip their
     * view updates.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * A null resource, or a resource without data, is ignored. Only a present ContactState reaches
     * showState.
     */
    override fun onChanged(value: Resource<ContactState>?) {
        value?.data?.let {
            showState(it)
        }
    }

    /**
     * Idle moves focus to the header. Failure shows an error and leaves the form intact for
     * another try. Success resets the form only through its positive button, so dismissing that
     * dialog any other way keeps the entered data and the Success state.
     */
    fun showState(state: ContactState) {
        if (state == ContactState.Idle) {
            binding.tvHeader.requestFocus()
        } else if (state is ContactState.Failure) {
            AlertDialog.Builder(requireContext())
                    .setMessage(AppContainer.services().labelStore().localize(StringKeys.SendError.key))
                    .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.PositiveButtonKey.key),
                            null)
                    .create()
                    .show()
        } else if (state == ContactState.Success) {
            AlertDialog.Builder(requireContext())
                    .setMessage(AppContainer.services().labelStore().localize(StringKeys.SendSuccess.key))
                    .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.PositiveButtonKey.key),
                            {
                                                        _,
                                _ ->
                                resetForm()
                            })
                    .create()
                    .show()
        }
    }

    /**
     * Clears every field and pick, which turns send off, then posts Idle so the success dialog
     * does not reappear when the view is recreated.
     */
    private fun resetForm() {
        binding.etObject.text.clear()
        binding.etMessageBox.text.clear()
        binding.etNameSendEmail.text.clear()
        binding.etEmailSendEmail.text.clear()
        binding.etPhoneNumberSendEmail.text.clear()
        viewModel.country = null
        viewModel.activityDomain = null
        viewModel.filter = null
        binding.tvCountry.setText(null)
        binding.tvActivityDomain.setText(null)
        binding.tvSubject.setText(null)
        sendMenuItem?.isEnabled = isFormValid()
        binding.etObject.requestFocus()
        getLogicController().postState(ContactState.Idle)
    }

    /**
     * Returns null if any of the three picks is missing. Otherwise it maps the subject's id to
     * serviceId, the object field to title, the message box to content, and the domain's id and
     * the country's code to their fields.
     */
    private fun buildMessage(): ModelServiceMessage? {
        val phone: String = binding.etPhoneNumberSendEmail.text.toString()
        val email: String = binding.etEmailSendEmail.text.toString()
        val name: String = binding.etNameSendEmail.text.toString()
        val subject: String = binding.etObject.text.toString()
        val country = viewModel.country
        val activity = viewModel.activityDomain
        val filter = viewModel.filter

        return if (country != null && activity != null && filter != null) {
            val message: String = binding.etMessageBox.text.toString()
            ModelServiceMessage(
                    serviceId = filter.id,
                    title = subject,
                    content = message,
                    name = name,
                    email = email,
                    phone = phone,
                    activityDomainId = activity.id,
                    countryCode = country.code)
        } else {
            null
        }
    }

    /**
     * Pops the navigation fragment's back stack, which closes the picker that addChildFragment
     * opened.
     */
    fun notifyParentChanged() {
        navigationFragment?.popBackStack()
    }

    /**
     * Seven fixed subjects with ids 7 down to 1, shown in that order. Their titles are localized
     * once, when the fragment is constructed, so they do not follow a language change during its
     * lifetime.
     */
    private val subjects = listOf(TitledItem(id = 7,
                                             displayTitle = AppContainer.services().labelStore().localize("2156")),
                                  TitledItem(id = 6,
                                             displayTitle = AppContainer.services().labelStore().localize("2157")),
                                  TitledItem(id = 5,
                                             displayTitle = AppContainer.services().labelStore().localize("2158")),
                                  TitledItem(id = 4,
                                             displayTitle = AppContainer.services().labelStore().localize("2159")),
                                  TitledItem(id = 3,
                                             displayTitle = AppContainer.services().labelStore().localize("2160")),
                                  TitledItem(id = 2,
                                             displayTitle = AppContainer.services().labelStore().localize("2161")),
                                  TitledItem(id = 1,
                                             displayTitle = AppContainer.services().labelStore().localize("2162")))
}
