/*
 * Backs a contact screen that runs either as a general contact form or as a transporter sign-up,
 * as chosen by ContactUsType. The form fields, visibility flags and failure flag live in
 * SavedStateHandle-backed LiveData, so entered values and shown states come back after the process
 * is recreated. The screen first calls load, which fetches the form options, and for a logged-in
 * user also the account's contact-us details, before any activity or service lists can be offered.
 * Sending builds a message from the form fields, or from the session details for a logged-in user,
 * and each outcome reaches the screen as a DialogAction wrapped in an Event.
 */
package contactus

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.adoption.InsertionOptions
import app.adoption.ListItem
import app.adoption.ModelContactServiceMessage
import app.adoption.TitledItem
import app.analytics.ServiceGroup
import app.analytics.TrackingEvent
import app.catalog.LabelStore
import app.catalog.SessionAccess
import core.AppContainer
import app.domain.ContactUsUseCase
import app.domain.ImportRepository
import app.domain.PageRepository
import app.error.isEmail
import app.error.recordThrowable
import app.livedata.LiveDataCombiner
import app.livedata.ShareIntents
import app.strings.StringKeys
import app.state3.Event
import contact3.PhoneContact
import eu.fenrifen.mbd.backend.models.ModelActivityDomain
import eu.fenrifen.mbd.backend.models.ModelCountry
import eu.fenrifen.mbd.backend.models.account.ModelContactUs
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ContactUsViewModel(
    val type: ContactUsType,
    private val getContactUsFormUseCase: ImportRepository,
    private val sendContactUsFormUseCase: PageRepository,
    private val loadContactUsFieldsUseCase: ContactUsUseCase,
    private val sessionRepo: SessionAccess,
    private val countries: List<ListItem>,
    private val translationsRepo: LabelStore,
    private val analytics: ServiceGroup,
    handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Carries every dialog, selection list, intent and closing signal to the screen. It is not
     * held in the handle, so an action still pending when the process is recreated is lost.
     */
    private val _result = MutableLiveData<Event<DialogAction>>()
    val resultState: LiveData<Event<DialogAction>> = _result

    /**
     * True while a load or send is in progress. Unlike the fields below, it is kept only in
     * memory.
     */
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    /**
     * Raised by onSendFailure when loading the form fails, and cleared by onContactInfoLoaded. It
     * is kept in the handle, so the failed state still shows after the process is recreated.
     */
    private val _failure: MutableLiveData<Boolean> =
        handle.getLiveData(SAVED_STATE_FAILURE_KEY, false)
    val failure: LiveData<Boolean> = _failure

    /**
     * Only the general mode gets a fixed support name and number; the transporter mode starts with
     * null. As with every getLiveData call here, the second argument is used only when the handle
     * holds no saved value under the key.
     */
    private val _contactInformation: MutableLiveData<PhoneContact?> = handle.getLiveData(
        SAVED_STATE_CONTACT_INFORMATION_KEY,
        if (type is ContactUsType.ContactUs) {
            PhoneContact("NORTHWIND SUPPORT", "01 23 45 67 89")
        } else {
            null
        }
    )
    val contactInformation: LiveData<PhoneContact?> = _contactInformation

    /**
     * Shown only in the general mode.
     */
    private val _sendMessageTitleVisible: MutableLiveData<Boolean> = handle.getLiveData(
        SAVED_STATE_SEND_MESSAGE_TITLE_VISIBLE_KEY,
        type is ContactUsType.ContactUs
    )
    val messageTitleVisible: LiveData<Boolean> = _sendMessageTitleVisible

    /** Visibility of contact information link live data */
    private val _nameVisible: MutableLiveData<Boolean> = handle.getLiveData(
        SAVED_STATE_NAME_VISIBLE_KEY,
        !sessionRepo.isLoggedIn
    )
    /**
     * Like the activity, country, email and phone flags below, this follows !isLoggedIn as read
     * when the view model is created. No method here changes these flags afterwards, so a login
     * during the screen's life does not hide the inputs.
     */
    val nameVisible: LiveData<Boolean> = _nameVisible

    private val _activityVisible: MutableLiveData<Boolean> = handle.getLiveData(
        SAVED_STATE_ACTIVITY_VISIBLE_KEY,
        !sessionRepo.isLoggedIn
    )
    val activityVisible: LiveData<Boolean> = _activityVisible

    /**
     * The service picker is shown only in the general mode, because the transporter mode always
     * sends to a fixed service id (see buildAndSendForm).
     */
    private val _serviceVisible = handle.getLiveData(
        SAVED_STATE_SERVICE_VISIBLE_KEY,
        type is ContactUsType.ContactUs
    )
    val serviceVisible: LiveData<Boolean> = _serviceVisible

    private val _countryVisible = handle.getLiveData(
        SAVED_STATE_COUNTRY_VISIBLE_KEY,
        !sessionRepo.isLoggedIn
    )
    val countryVisible: LiveData<Boolean> = _countryVisible

    private val _emailVisible: MutableLiveData<Boolean> = handle.getLiveData(
        SAVED_STATE_EMAIL_VISIBLE_KEY,
        !sessionRepo.isLoggedIn
    )
    val emailVisible: LiveData<Boolean> = _emailVisible

    private val _phoneVisible: MutableLiveData<Boolean> =
        handle.getLiveData(SAVED_STATE_PHONE_VISIBLE_KEY, !sessionRepo.isLoggedIn)
    val phoneVisible: LiveData<Boolean> = _phoneVisible

    /** Data of contact information link live data */
    private val _name: MutableLiveData<String> = handle.getLiveData(SAVED_STATE_NAME_KEY, "")
    val name: LiveData<String> = _name

    /**
     * Selections hold ListItem values. selectItem stores only ModelCountry in country,
     * ModelActivityDomain in activity and TitledItem in service, and the casts in formValid and
     * buildFormContactInfo rely on those types.
     */
    private val _activity: MutableLiveData<ListItem?> = handle.getLiveData(SAVED_STATE_ACTIVITY_KEY, null)
    val activity: LiveData<ListItem?> = _activity

    private val _service: MutableLiveData<ListItem?> = handle.getLiveData(SAVED_STATE_SERVICE_KEY, null)

    val service: LiveData<ListItem?> = _service

    private val _country: MutableLiveData<ListItem?> = handle.getLiveData(SAVED_STATE_COUNTRY_KEY, null)
    val country: LiveData<ListItem?> = _country

    private val _email: MutableLiveData<String> = handle.getLiveData(SAVED_STATE_EMAIL_KEY, "")
    val email: LiveData<String> = _email

    private val _phone: MutableLiveData<String> = handle.getLiveData(SAVED_STATE_PHONE_KEY, "")

    val phone: LiveData<String> = _phone

    /**
     * The transporter mode prefills subject and message from the label store, while the general
     * mode starts them empty. clearFields never resets them in the transporter mode.
     */
    private val _subject: MutableLiveData<String> = handle.getLiveData(
        SAVED_STATE_SUBJECT_KEY,
        if (type == ContactUsType.TransporterInscription) {
            translationsRepo.get(StringKeys.TransporterRegistrationSubject.key)
        } else {
            ""
        }
    )
    val subject: LiveData<String> = _subject

    private val _message: MutableLiveData<String> = handle.getLiveData(
        SAVED_STATE_MESSAGE_KEY,
        if (type == ContactUsType.TransporterInscription) {
            translationsRepo.get(StringKeys.TransporterRegistrationMessage.key)
        } else {
            ""
        }
    )
    val message: LiveData<String> = _message

    /**
     * Holds the logged-in user's email and phone joined for display, as filled by
     * onContactInfoLoaded. It is null in every other case.
     */
    private val _nameEmailInfo = handle.getLiveData<String?>(SAVED_STATE_NAME_EMAIL_INFO_VISIBLE_KEY, null)
    val nameEmailInfo: LiveData<String?> = _nameEmailInfo

    /**
     * Holds the summary text of the loaded form options, set by onContactInfoLoaded.
     */
    private val _info: MutableLiveData<String?> = handle.getLiveData(SAVED_STATE_INFO_KEY, null)
    val info: LiveData<String?> = _info

    /** A new combined source is built on every access. */
    val formValid: LiveData<Boolean>
        get() = LiveDataCombiner(
            arrayOf(
                name,
                activity,
                service,
                country,
                email,
                phone,
                subject,
                message,
            )
        ) { datas: List<Any?> ->
            isFormValid(
                datas[0] as String?,
                datas[1] as ModelActivityDomain?,
                datas[2] as TitledItem?,
                datas[3] as ModelCountry?,
                datas[4] as String?,
                datas[5] as String?,
                datas[6] as String?,
                datas[7] as String?,
            )
        }

    /**
     * The form options from the last successful load, kept only in memory. After the process is
     * recreated it stays null until load succeeds again, and retryLastSend and showDomains do
     * nothing while it is null.
     */
    private var contactInfo: InsertionOptions? = null

    /**
     * Decides whether the send item is enabled. Example: a logged-in user in the general mode,
     * with a service picked, subject "Hello" and an empty message, gets false, because both texts
     * must be non-empty.
     */
    private fun isFormValid(
        name: String?,
        activity: ModelActivityDomain?,
        service: TitledItem?,
        country: ModelCountry?,
        email: String?,
        phone: String?,
        topic: String?,
        message: String?,
    ): Boolean {
        // A service is required only in the general mode; the transporter mode skips this check.
        if ((
            service != null ||
                type is ContactUsType.TransporterInscription
            ) &&
            topic != null &&
            message != null
        ) {
            // A logged-in user fills in only subject and message, because the other values come
            // from the session when the message is sent.
            if (sessionRepo.isLoggedIn) {
                return topic.isNotEmpty() && message.isNotEmpty()
            } else if (
                name != null && activity != null && country != null &&
                email != null && phone != null
            ) {
                // For a guest, activity and country only need to be non-null (checked above). The
                // name, phone, subject and message must be non-empty, and the email must pass
                // isEmail.
                return (
                    name.isNotEmpty() && email.isEmail() && phone.isNotEmpty() &&
                        topic.isNotEmpty() &&
                        message.isNotEmpty()
                    )
            }
        }
        return false
    }

    /**
     * Runs both fetches at once. coroutineScope waits for both, and if either one throws, the
     * other is cancelled and the exception reaches the catch in sendContactForm.
     */
    private suspend fun loadContactInfo(): Pair<ModelContactUs, InsertionOptions> =
        coroutineScope {
            val contactInfo = async { loadContactUsFieldsUseCase.fetchContactUs() }
            val contactForm = async { getContactUsFormUseCase.fetchForm() }
            contactInfo.await() to contactForm.await()
        }

    /**
     * Ends a failed load: loading stops and the saved failure flag is raised.
     */
    private fun onSendFailure() {
        _loading.value = false
        _failure.value = true
    }

    /**
     * Takes the result of a successful load. modelContactUs is null on the guest path, which
     * fetches only the form. On the logged-in path it is written into the session, where
     * buildSessionContactInfo later reads the name, email, phone, activity and country to send.
     */
    private fun onContactInfoLoaded(contactInfo: InsertionOptions, modelContactUs: ModelContactUs?) {
        _loading.value = false
        _failure.value = false
        this@ContactUsViewModel.contactInfo = contactInfo
        _info.value = contactInfo.summary
        if (modelContactUs != null) {
            sessionRepo.session?.contactUs = modelContactUs
        }
        // Example: a logged-in user in the general mode with an email and no phone gets the email
        // alone, and with both set they appear on two lines. With neither set, in the transporter
        // mode, or for a guest, the text is null.
        if (sessionRepo.isLoggedIn && type is ContactUsType.ContactUs) {
            val email = sessionRepo.session?.mainUser?.email
            val phone = sessionRepo.session?.mainUser?.phone

            if (email != null || phone != null) {
                _nameEmailInfo.value = listOfNotNull(email, phone).joinToString(separator = "\n")
            } else {
                _nameEmailInfo.value = null
            }
        } else {
            _nameEmailInfo.value = null
        }
    }

    /**
     * Opens a selection dialog with the given title and items. onItemSelected is the entry that
     * stores a picked ListItem.
     */
    private fun postResult(title: String, items: List<ListItem>) {
        _result.value = Event(DialogAction.SelectionDialog(title, items))
    }

    /**
     * Sends the message through the page repository and turns its result into either a
     * confirmation or an error dialog; loading stops in both branches. The callback sets values
     * directly, which LiveData allows only on the main thread.
     */
    private fun sendContactMessage(serviceId: Int, contactInfo: ModelContactServiceMessage) {
        sendContactUsFormUseCase.sendMessage(
            serviceId,
            contactInfo
        ) { result ->
            if (result.isSuccess) {
                _loading.value = false
                _result.value = Event(
                    DialogAction.ConfirmDialog(
                        translationsRepo.get(StringKeys.ContactSent.key),
                        translationsRepo.get(StringKeys.PositiveButtonKey.key)
                    )
                )
            }
            if (result.isFailure) {
                _loading.value = false
                _result.value = Event(
                    DialogAction.InfoDialog(
                        translationsRepo.get(StringKeys.ContactError.key),
                        translationsRepo.get(StringKeys.PositiveButtonKey.key)
                    )
                )
            }
        }
    }

    /**
     * Loads the form options; load() is the screen's entry for it. A guest fetches only the form,
     * through a callback. A logged-in user fetches the form and the account's contact-us details
     * together in viewModelScope. Either way, control ends in onContactInfoLoaded or
     * onSendFailure.
     */
    fun sendContactForm() {
        // The flag is posted, so it is applied on the main thread later; this check only avoids
        // posting true again.
        if (_loading.value != true) {
            _loading.postValue(true)
        }
        // Both ContactUsType subtypes pass this check.
        if (type is ContactUsType.ContactUs || type is ContactUsType.TransporterInscription) {
            if (!sessionRepo.isLoggedIn) {
                getContactUsFormUseCase.fetchFormAsync { result ->
                    if (result.isSuccess) {
                        result.onSuccess { contactInfo ->
                            onContactInfoLoaded(contactInfo, null)
                        }
                    }
                    if (result.isFailure) {
                        onSendFailure()
                    }
                }
            } else {
                viewModelScope.launch {
                    try {
                        // The pair holds the contact-us details first and the form options second,
                        // matching loadContactInfo. An exception from either fetch ends in
                        // onSendFailure instead.
                        val (modelContactUs, contactInfo) = loadContactInfo()
                        onContactInfoLoaded(contactInfo, modelContactUs)
                    } catch (e: Exception) {
                        onSendFailure()
                    }
                }
            }
        }
    }

    /**
     * Offers the activities of the loaded form under the Retry label. onActivityClicked runs it,
     * and it does nothing before a load has succeeded.
     */
    fun retryLastSend() {
        this.contactInfo?.let { contactInfo ->
            postResult(
                translationsRepo.get(StringKeys.Retry.key),
                contactInfo.activities
            )
        }
    }

    /**
     * Asks the screen to start a dial intent for the given number, which ShareIntents builds.
     */
    fun setContact(contact: String) {
        _result.postValue(
            Event(DialogAction.StartActivity(ShareIntents.createDialIntent(contact)))
        )
    }

    /**
     * Offers a single fixed number. onOptionSelected passes a picked number on to setContact.
     */
    fun sendPhoneCall() {
        val items: Array<String> = arrayOf("01 23 45 67 89")
        _result.postValue(
            Event(
                DialogAction.ListDialog(
                    items,
                    translationsRepo.get(StringKeys.CancelKeys.key),
                )
            )
        )
    }

    /**
     * Offers the country list given to the constructor, which the Factory takes from the country
     * repository.
     */
    fun showCountries() {
        postResult(
            translationsRepo.get(StringKeys.Countries.key),
            countries
        )
    }

    /**
     * Only posts Dismiss; onTermsClicked is its caller.
     */
    fun showSuccess() {
        _result.postValue(Event(DialogAction.Dismiss))
    }

    /**
     * Stores the text as the email value; onEmailChanged calls it.
     */
    fun setName(name: String) {
        _email.postValue(name)
    }

    /**
     * Stores a picked item in the field that matches its type; any other ListItem type is ignored.
     */
    fun selectItem(item: ListItem) {
        when (item) {
            is ModelCountry -> _country
            is ModelActivityDomain -> {
                // Picking an activity clears the service, because showDomains offers pro or
                // non-pro services depending on the activity's isPro.
                _activity.postValue(item)
                _service.postValue(null)
                return
            }
            is TitledItem -> _service
            else -> return
        }.postValue(item)
    }

    /**
     * Stores the text as the message value; onMessageChanged calls it.
     */
    fun setEmail(name: String) {
        _message.postValue(name)
    }

    /**
     * Stores the text as the name value; onNameChanged calls it.
     */
    fun setSubject(name: String) {
        _name.postValue(name)
    }

    /**
     * Posts the current name again unchanged, so that observers receive it once more.
     */
    fun resetName() {
        _name.postValue(name.value)
    }

    fun setPhone(name: String) {
        _phone.postValue(name)
    }

    /**
     * Only posts Cancel; onPrivacyPolicyClicked is its caller.
     */
    fun showError() {
        _result.postValue(Event(DialogAction.Cancel))
    }

    /**
     * Builds the outgoing message and sends it. A logged-in user's message uses the session
     * details stored by a successful load, while a guest's uses the form fields. A missing value
     * or service id is recorded and shown as the contact error dialog.
     */
    fun buildAndSendForm() {
        if (_loading.value != true) {
            _loading.postValue(true)
        }
        if (type is ContactUsType.ContactUs || type is ContactUsType.TransporterInscription) {
            val contactInfo: ModelContactServiceMessage? = if (sessionRepo.isLoggedIn) {
                buildSessionContactInfo()
            } else {
                buildFormContactInfo()
            }

            // The general mode sends to the picked service's id, and the transporter mode always
            // sends to service 1. Example: a general-mode form with no service picked gets null
            // here and ends in onBuildFailure.
            val serviceId = when (type) {
                is ContactUsType.ContactUs -> (_service.value as? TitledItem)?.id
                is ContactUsType.TransporterInscription -> 1
                else -> null
            }

            if (serviceId != null) {
                if (contactInfo != null) {
                    sendContactMessage(serviceId, contactInfo)
                    // The event is tracked as soon as the send starts, before its result is known.
                    analytics.trackEvent(TrackingEvent.ContactUsFormSent)
                } else {
                    recordThrowable(Throwable("ModelContactServiceMessage is null"))
                    onBuildFailure()
                }
            } else {
                recordThrowable(Throwable("Service id is null"))
                onBuildFailure()
            }
        }
    }

    /**
     * Uses postValue, which LiveData accepts from any thread.
     */
    private fun onBuildFailure() {
        _loading.postValue(false)
        _result.postValue(
            Event(
                DialogAction.InfoDialog(
                    translationsRepo.get(StringKeys.ContactError.key),
                    translationsRepo.get(StringKeys.PositiveButtonKey.key)
                )
            )
        )
    }

    /**
     * Returns null if the subject, the message or any session contact detail is missing, for
     * example when no contact-us details were stored in the session.
     */
    private fun buildSessionContactInfo(): ModelContactServiceMessage? {
        return ModelContactServiceMessage(
            subject = _subject.value ?: return null,
            message = _message.value ?: return null,
            name = sessionRepo.session?.contactUs?.name ?: return null,
            email = sessionRepo.session?.contactUs?.email ?: return null,
            phone = sessionRepo.session?.contactUs?.phone ?: return null,
            activity = sessionRepo.session?.contactUs?.activityDomainId?.toInt() ?: return null,
            country = sessionRepo.session?.contactUs?.countryCode ?: return null,
        )
    }

    /**
     * Takes every value from the form fields. The safe casts yield null for an item of another
     * type, and the build then returns null as well.
     */
    private fun buildFormContactInfo(): ModelContactServiceMessage? {
        return ModelContactServiceMessage(
            subject = _subject.value ?: return null,
            message = _message.value ?: return null,
            name = _name.value ?: return null,
            email = _email.value ?: return null,
            phone = _phone.value ?: return null,
            activity = (_activity.value as? ModelActivityDomain)?.id ?: return null,
            country = (_country.value as? ModelCountry)?.code ?: return null,
        )
    }

    /**
     * Offers the services that fit the current user; it does nothing until a load has succeeded.
     */
    fun showDomains() {
        val contactInfo = contactInfo ?: return
        // A logged-in user sees the pro services followed by the non-pro ones. A guest sees the
        // pro list when the chosen activity has isPro true, the non-pro list when isPro is false
        // or null, and an empty list when no activity is chosen.
        val dataSource: List<ListItem> = if (sessionRepo.isLoggedIn) {
            // toMutableList makes a new list, so addAll leaves the loaded servicesPro unchanged.
            contactInfo.servicesPro.toMutableList().apply {
                addAll(contactInfo.servicesNotPro)
            }
        } else {
            val activity: ModelActivityDomain? =
                _activity.value as? ModelActivityDomain
            activity?.let {
                if (it.isPro == true) contactInfo.servicesPro else contactInfo.servicesNotPro
            } ?: emptyList()
        }
        postResult(
            translationsRepo.get(StringKeys.ServiceList.key),
            dataSource
        )
    }

    /**
     * Stores the text as the subject value; onInquiryChanged calls it.
     */
    fun setMessage(name: String) {
        _subject.postValue(name)
    }

    /**
     * In the transporter mode only Ignore is posted, and the fields keep their values. The general
     * mode resets every field, subject and message included, to empty or null.
     */
    fun clearFields() {
        if (this@ContactUsViewModel.type is ContactUsType.TransporterInscription) {
            _result.value = Event(DialogAction.Ignore)
        } else {
            _name.postValue("")
            _activity.postValue(null)
            _service.postValue(null)
            _country.postValue(null)
            _email.postValue("")
            _phone.postValue("")
            _subject.postValue("")
            _message.postValue("")
        }
    }

    /**
     * Creates the view model with the SavedStateHandle it needs, taking the other dependencies
     * from AppContainer.
     */
    class Factory(
        private val type: ContactUsType,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        /**
         * From the screen's argument: the shipping page's contact (Cancelled) is the transporter
         * sign-up; the settings' and a carrier's contact (Success, ErrorCode) are the contact form.
         */
        constructor(type: ActionResult, owner: SavedStateRegistryOwner) : this(
            if (type is ActionResult.Cancelled) ContactUsType.TransporterInscription else ContactUsType.ContactUs,
            owner
        )
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // Each dependency is looked up when create runs, not when the factory is built.
            return with(AppContainer) {
                ContactUsViewModel(
                    type,
                    useCases().getContactUsFormUseCase(),
                    useCases().sendContactUsFormUseCase(),
                    useCases().loadContactUsFieldsUseCase(),
                    repositories().sessionRepo,
                    repositories().countryRepo.countries,
                    services().labelStore(),
                    services().tracker(),
                    handle
                )
            } as T
        }
    }

    // The screen's names for what it observes and what it calls (ContactUsFragment).

    val contactUs: LiveData<PhoneContact?> get() = contactInformation
    val sendMessageTitleVisible: LiveData<Boolean> get() = messageTitleVisible
    val nameFieldVisible: LiveData<Boolean> get() = nameVisible
    val nameEmail: LiveData<String?> get() = nameEmailInfo
    val activitySelectVisible: LiveData<Boolean> get() = activityVisible
    val serviceSelectVisible: LiveData<Boolean> get() = serviceVisible
    val countrySelectVisible: LiveData<Boolean> get() = countryVisible
    val localizationVisible: LiveData<Boolean> get() = emailVisible
    val phoneFieldVisible: LiveData<Boolean> get() = phoneVisible
    val selectedActivity: LiveData<ListItem?> get() = activity
    val selectedService: LiveData<ListItem?> get() = service
    val selectedCountry: LiveData<ListItem?> get() = country
    val inquiry: LiveData<String> get() = subject
    val infoBanner: LiveData<String?> get() = info
    val events: LiveData<Event<DialogAction>> get() = resultState

    /** One combined validity source for the screen's send item, kept for the view model's life. */
    private val _menuEnabled = MediatorLiveData<Boolean>().apply { addSource(formValid) { value = it } }
    val menuEnabled: LiveData<Boolean> = _menuEnabled

    /**
     * The entries below forward the screen's calls to the methods above. Several of them go to a
     * method with another name; for example, onNameChanged goes to setSubject, which writes the
     * name field.
     */
    fun load() = sendContactForm()

    /**
     * The send item exists only once the toolbar is built, after the first values may have been
     * shown: the failure and validity states are given again so the item takes them.
     */
    fun onMenuCreated() {
        _failure.value = _failure.value
        // Nothing is sent again while the combined validity has no value yet.
        _menuEnabled.value?.let { _menuEnabled.value = it }
    }

    fun onSendClicked() = buildAndSendForm()

    /** Opens the terms page (Dismiss). */
    fun onTermsClicked() = showSuccess()

    /** Opens the contact page (Cancel). */
    fun onPrivacyPolicyClicked() = showError()

    /** Offers the phone number to call. */
    fun onContactUsClicked() = sendPhoneCall()

    /**
     * Lists the loaded activities through retryLastSend.
     */
    fun onActivityClicked() = retryLastSend()

    fun onServiceClicked() = showDomains()

    fun onCountryClicked() = showCountries()

    fun onNameChanged(text: String) = setSubject(text)

    fun onEmailChanged(text: String) = setName(text)

    fun onPhoneChanged(text: String) = setPhone(text)

    fun onInquiryChanged(text: String) = setMessage(text)

    fun onMessageChanged(text: String) = setEmail(text)

    /** Dials the number picked in the phone list. */
    fun onOptionSelected(number: String) = setContact(number)

    /** The sent confirmation was closed: the form is cleared, or the transporter screen closes. */
    fun onMessageSent() = clearFields()

    fun onItemSelected(item: ListItem) = selectItem(item)

    /**
     * Keys of the SavedStateHandle entries. Renaming one loses any value saved under the old
     * string.
     */
    private companion object {
        const val SAVED_STATE_FAILURE_KEY = "ContactUsFragmentViewModel_SAVED_STATE_FAILURE_KEY"
        const val SAVED_STATE_CONTACT_INFORMATION_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_CONTACT_INFORMATION_KEY"
        const val SAVED_STATE_SEND_MESSAGE_TITLE_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_SEND_MESSAGE_TITLE_VISIBLE_KEY"
        const val SAVED_STATE_SUBJECT_KEY = "ContactUsFragmentViewModel_SAVED_STATE_SUBJECT_KEY"
        const val SAVED_STATE_MESSAGE_KEY = "ContactUsFragmentViewModel_SAVED_STATE_MESSAGE_KEY"
        const val SAVED_STATE_NAME_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_NAME_VISIBLE_KEY"
        const val SAVED_STATE_ACTIVITY_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_ACTIVITY_VISIBLE_KEY"
        const val SAVED_STATE_SERVICE_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_SERVICE_VISIBLE_KEY"
        const val SAVED_STATE_COUNTRY_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_COUNTRY_VISIBLE_KEY"
        const val SAVED_STATE_EMAIL_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_EMAIL_VISIBLE_KEY"
        const val SAVED_STATE_PHONE_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_PHONE_VISIBLE_KEY"
        const val SAVED_STATE_NAME_KEY = "ContactUsFragmentViewModel_SAVED_STATE_NAME_KEY"
        const val SAVED_STATE_ACTIVITY_KEY = "ContactUsFragmentViewModel_SAVED_STATE_ACTIVITY_KEY"
        const val SAVED_STATE_SERVICE_KEY = "ContactUsFragmentViewModel_SAVED_STATE_SERVICE_KEY"
        const val SAVED_STATE_COUNTRY_KEY = "ContactUsFragmentViewModel_SAVED_STATE_COUNTRY_KEY"
        const val SAVED_STATE_EMAIL_KEY = "ContactUsFragmentViewModel_SAVED_STATE_EMAIL_KEY"
        const val SAVED_STATE_PHONE_KEY = "ContactUsFragmentViewModel_SAVED_STATE_PHONE_KEY"
        const val SAVED_STATE_NAME_EMAIL_INFO_VISIBLE_KEY =
            "ContactUsFragmentViewModel_SAVED_STATE_NAME_EMAIL_INFO_VISIBLE_KEY"
        const val SAVED_STATE_INFO_KEY = "ContactUsFragmentViewModel_SAVED_STATE_INFO_KEY"
    }
}
