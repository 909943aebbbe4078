/*
 * Holds the state of a quotation parameter form. load() fetches a FieldGroup through the use
 * cases, keeps it, and turns its primary and secondary fields into one ordered map of selected
 * values. The screen receives only the primary fields in ParameterListLoaded, while submit() hands
 * over the secondary fields; both events carry the same map instance that setParameterValue later
 * edits. requestQuotation sends that map and turns the outcome into Success or ValidationError.
 * Every output goes through postValue, so callbacks may run on any thread, and submit() does
 * nothing until a load has succeeded.
 */
package app.quotation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adoption.FieldGroup
import app.adoption.FormField
import core.AppContainer
import app.di2.UseCases
import form.FieldModel
import form.FieldValue
import filters.ModelFilterDependencies
import network.ApiException
import app.repositories.Repositories
import app.state3.Event
import app.state3.Resource

class ParameterViewModel(private val applicationId: Int,
                         private val useCases: UseCases,
                         private val repos: Repositories,
                         private val applicationTitle: String) : ViewModel() {

    private val _isLoading = MutableLiveData(false)
    private val _isSubmitting = MutableLiveData(false)
    private val _isLoaded = MutableLiveData(false)

    private val mutableParameterList = MutableLiveData<Resource<ParameterListEvent>>()
    val parameterList: LiveData<Resource<ParameterListEvent>> get() = mutableParameterList

    private val mutableNavigation = MutableLiveData<Event<NavigationEvent>>()
    val navigation: LiveData<Event<NavigationEvent>> get() = mutableNavigation

    private val mutableSubmitRequest = MutableLiveData<Resource<SubmitRequest>>()
    val submitRequest: LiveData<Resource<SubmitRequest>> get() = mutableSubmitRequest

    private val mutableSubmitResult = MutableLiveData<Event<SubmitResult>>()
    val submitResult: LiveData<Event<SubmitResult>> get() = mutableSubmitResult

    /**
     * Null until a load succeeds; a later failed load leaves the previous group in place.
     */
    private var quotationParams: FieldGroup? = null

    /**
     * Replaced by a new map on each successful load, so maps handed out in earlier events stop
     * tracking later edits.
     */
    private var selectedValues = LinkedHashMap<FieldModel, FieldValue>()
    var selectedItemType: FieldModel? = null
        private set

    val isLoading: LiveData<Boolean>
        get() = _isLoading

    val isSubmitting: LiveData<Boolean>
        get() = _isSubmitting

    val isLoaded: LiveData<Boolean>
        get() = _isLoaded

    /**
     * Maps each FormField to its FieldValue; a "rubric_search" value takes the index parsed from the preceding "rubric" value
     */
    private fun toValuesMap(fields: List<FormField>): LinkedHashMap<FieldModel, FieldValue> {
        val modelMap = LinkedHashMap<FieldModel, FieldValue>()
        var rubric: Int? = null
        fields.forEach {
            // Fields for which valueFor returns null are left out of the map entirely.
            val value = ModelFilterDependencies.valueFor(it) ?: return@forEach
            if (it.name == "rubric") {
                // Remembers the rubric index for a later rubric_search field; a null apiValue
                // resets it to null, so that rubric_search keeps its own value.
                rubric = value.apiValue()?.toInt()
            }
            var model = value
            // Depends on list order: only a rubric_search that comes after rubric is rewritten.
            // Example: rubric with apiValue "12", then rubric_search RubricValue(c, 3), stores
            // RubricValue(c, 12).
            if (rubric != null && it.name == "rubric_search") {
                model = FieldValue.RubricValue((model as FieldValue.RubricValue).code, rubric!!)
            }
            modelMap[it] = model
        }
        return modelMap
    }

    private fun postParameterState(event: ParameterListEvent) {
        // Wraps the new event together with the data of the value currently held.
        mutableParameterList.postValue(Resource(parameterList.value?.data, event))
    }

    private fun postSubmitRequest(event: SubmitRequest) {
        mutableSubmitRequest.postValue(Resource(submitRequest.value?.data, event))
    }

    fun load() {
        val isLoading = _isLoading.value
        // The fetch below still starts when a load is already running; only the repeated loading
        // post is skipped.
        if (isLoading != true) {
            _isLoading.postValue(true)
        }

        val loadMethod = this.useCases.getQuotationParameters()
        val repositories = this.repos
        val title = this.applicationTitle
        loadMethod.fetch(repositories, title, this.applicationId) { result ->
            if (result.isSuccess) {
                val fieldGroup = result.getOrThrow()
                this.quotationParams = fieldGroup
                this._isLoading.postValue(false)
                this._isLoaded.postValue(true)
                // Primary fields come before secondary ones, which fixes the order toValuesMap
                // sees and so whether rubric precedes rubric_search.
                val copy = fieldGroup.getPrimaryFields().toMutableList()
                val mutableList = fieldGroup.getSecondaryFields().toMutableList()
                copy.addAll(mutableList)
                this.selectedValues = this.toValuesMap(copy)
                // Only primary fields are listed, but the values map covers both groups and is the
                // same object setParameterValue edits.
                this.postParameterState(ParameterListEvent.ParameterListLoaded(fieldGroup.getPrimaryFields(), this.selectedValues))
            }
            // A failure keeps quotationParams and selectedValues from any earlier success.
            if (result.isFailure) {
                this.postParameterState(ParameterListEvent.LoadFailed)
                this._isLoading.postValue(false)
                this._isLoaded.postValue(false)
            }
        }
    }

    fun submit() {
        this.quotationParams?.let {
            // Passes the live values map, not a copy.
            this.postSubmitRequest(SubmitRequest.SubmitRequestData(it.getSecondaryFields(), this.selectedValues))
        }
    }

    fun retry() {
        this.load()
    }

    fun navigateToStep(isValid: Boolean) {
        if (isValid) {
            // Invalid input posts nothing.
            mutableNavigation.postValue(Event(NavigationEvent.NavigateToStep(applicationId)))
        }
    }

    fun setParameterValue(value: FieldValue?, item: FieldModel) {
        // A null value removes the entry instead of storing null.
        value?.let {
            selectedValues[item] = it
        } ?: run {
            selectedValues.remove(item)
        }

        // Keeps the rubric entry in step with a chosen rubric: rubricId 7 stores Text("7", "7")
        // under the key whose key() is "rubric"; a null rubricId stores Text(null, null); nothing
        // changes if no such key exists.
        if (value is FieldValue.RubricValue) {
            selectedValues.keys.find { it.key() == "rubric" }?.let {
                val index: Int? = value.rubricId
                selectedValues[it] = FieldValue.Text(index?.toString(), index?.toString())
            }
        }
    }

    fun requestQuotation(isValid: Boolean) {
        if (isValid) {
            this._isSubmitting.postValue(true)
            // Sends the current map; isSubmitting stays true until the callback runs.
            this.useCases.getQuotationRequest().submit(applicationId, selectedValues) { result ->
                result.getOrNull()?.let {
                    _isSubmitting.postValue(false)
                    mutableSubmitResult.postValue(Event(SubmitResult.Success(it)))
                }

                result.exceptionOrNull()?.let {
                    // Only the exception's cause is checked, so an ApiException thrown directly,
                    // or any other failure, yields a ValidationError with an empty map.
                    val apiException = it.cause as? ApiException
                    this.mutableSubmitResult.postValue(Event(SubmitResult.ValidationError(apiException?.toMap()?.toMutableMap()
                            ?: mutableMapOf())))
                    this._isSubmitting.postValue(false)
                }
            }
        }
    }

    fun selectItemType(selectedParameterItemType: FieldModel) {
        this.selectedItemType = selectedParameterItemType
    }

    /** The parameter whose picker is open, kept so it can be given back after recreation. */
    fun setSelectedItemType(parameter: FieldModel) = selectItemType(parameter)

    /** A value chosen on the second step's form. */
    fun setQuotationParams(value: FieldValue?, item: FieldModel) = setParameterValue(value, item)

    /**
     * The default arguments are read from AppContainer when the factory is built, not when create
     * runs.
     */
    class ParameterViewModelFactory(
            private val applicationId: Int,
            private val useCases: UseCases = AppContainer.useCases(),
            private val repos: Repositories = AppContainer.repositories(),
            private val applicationTitle: String = AppContainer.services().configuration().applicationType.getDisplayName()
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ParameterViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ParameterViewModel(applicationId, useCases, repos, applicationTitle) as T
            }
            // Any ViewModel class other than ParameterViewModel is rejected.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
