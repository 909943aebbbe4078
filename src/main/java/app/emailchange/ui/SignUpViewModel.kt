package app.emailchange.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adoption.FormField
import app.adoption.OptionItem
import app.di2.UseCases
import app.repositories.Repositories
import app.state3.Event
import app.state3.Resource
import core.AppContainer
import eu.fenrifen.mbd.backend.models.FieldType
import form.FieldModel
import form.FieldValue

/**
 * The sign-up form (registration/form): loads its fields, keeps the values typed and picked (the
 * map the screen's ParameterPresenter shares), the terms box, and sends the form. A field with
 * dependency fields is a parent: picking a professional item (is_pro) in it shows its dependency
 * fields under it and the information dialog about the account; any other item hides them again.
 */
class SignUpViewModel(
    private val useCases: UseCases,
    private val repositories: Repositories,
) : ViewModel() {

    class Factory(
        private val useCases: UseCases = AppContainer.useCases(),
        private val repositories: Repositories = AppContainer.repositories(),
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
            modelClass.isAssignableFrom(SignUpViewModel::class.java) -> SignUpViewModel(useCases, repositories) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    private val state = MutableLiveData<Resource<SignUpState>>()
    private val events = MutableLiveData<Event<SignUpEvent>>()

    private var selectedValues: LinkedHashMap<FieldModel, FieldValue>? = null
    /** The form's fields as loaded, and the list shown (with the dependency fields opened). */
    private var formFields: List<FormField> = emptyList()
    private var shownFields: ArrayList<FieldModel> = ArrayList()
    private var currentParameter: FieldModel? = null
    private val parentChoices = HashMap<FieldModel, FieldValue>()
    private var pendingInfoLink: String? = null
    private var termsAccepted = false
    private var termsError = false

    fun getState(): LiveData<Resource<SignUpState>> = state

    fun getEvents(): LiveData<Event<SignUpEvent>> = events

    fun getSelectedValues(): LinkedHashMap<FieldModel, FieldValue>? = selectedValues

    fun setInitialValues(values: LinkedHashMap<FieldModel, FieldValue>) {
        selectedValues = values
    }

    fun getSavedItems(): List<FieldModel> = shownFields

    fun loadForm() {
        // Posted: the screen asks for the form while its view is created, inside a fragment
        // transaction, where the loading screen it shows on Idle cannot be added at once.
        events.postValue(Event(SignUpEvent.Idle))
        useCases.signUpFields().loadSignUpFields(repositories) { result ->
            val fields = result.getOrNull()
            if (fields != null) {
                formFields = fields
                shownFields = ArrayList(fields)
                setState(SignUpState.Content(fields))
            } else {
                setState(SignUpState.Loading)
            }
        }
    }

    fun setCurrentParameter(parameter: FieldModel) {
        currentParameter = parameter
    }

    fun getPendingInfoLink(): String? = pendingInfoLink

    fun setPendingInfoLink(link: String?) {
        pendingInfoLink = link
    }

    fun setTermsAccepted(accepted: Boolean) {
        termsAccepted = accepted
    }

    fun isTermsAccepted(): Boolean = termsAccepted

    fun setTermsError(error: Boolean) {
        termsError = error
    }

    fun hasTermsError(): Boolean = termsError

    fun isParentField(item: FieldModel): Boolean = item.dependencies().isNotEmpty()

    /** The value picked in the parent field being edited (the current parameter). */
    fun onParentValueSelected(value: FieldValue) {
        currentParameter?.let { parentChoices[it] = value }
    }

    /**
     * Shows under each parent field its dependency fields while a professional item is picked in
     * it, and drops the values of the dependency fields that go.
     */
    fun updateDependentFields(value: FieldValue) {
        val fields = ArrayList<FieldModel>()
        formFields.forEach { field ->
            fields.add(field)
            if (!isParentField(field)) return@forEach
            if (isProfessional(parentChoices[field])) {
                fields.addAll(field.dependencies())
            } else {
                field.dependencies().forEach { selectedValues?.remove(it) }
            }
        }
        shownFields = fields
        events.value = Event(SignUpEvent.ParametersLoaded(fields))
    }

    fun isInfoField(item: FieldModel): Boolean = isParentField(item) && isProfessional(parentChoices[item])

    /** The title of the professional item picked last, the information dialog's title. */
    fun getInfoLink(): String? =
        ((currentParameter?.let { parentChoices[it] } as? FieldValue.ItemValue)?.item())?.title

    private fun isProfessional(value: FieldValue?): Boolean =
        ((value as? FieldValue.ItemValue)?.item() as? OptionItem)?.primary == true

    /**
     * Sends the form; once the account is made the resend-activation screen opens for the email
     * typed in the form, and a refusal is shown.
     */
    fun submit(values: LinkedHashMap<FieldModel, FieldValue>, terms: Boolean) {
        events.value = Event(SignUpEvent.Idle)
        val form = LinkedHashMap<FormField, FieldValue>()
        values.forEach { (field, value) -> if (field is FormField) form[field] = value }
        val email = values.entries.firstOrNull { it.key.type() == FieldType.EMAIL }?.value?.apiValue().orEmpty()
        useCases.signUp().submitSignUp(form, terms) { result ->
            val signUp = result.getOrNull()
            val error = result.exceptionOrNull()
            events.postValue(Event(when {
                signUp != null -> SignUpEvent.ResendEmail(email, signUp)
                // The sign-up service wraps the server's error in a Throwable.
                error != null -> SignUpEvent.Failed(error.cause ?: error)
                else -> SignUpEvent.Nothing
            }))
        }
    }

    private fun setState(newState: SignUpState) {
        state.postValue(Resource(state.value?.data, newState))
    }
}
