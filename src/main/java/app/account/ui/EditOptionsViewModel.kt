/*
 * Holds the request inputs, the user's selected option values and two LiveData channels read by
 * EditOptionsFragment. loadOptions and deactivateOptions call AccountService with this object as
 * the callback. onOptionsLoaded turns the response into list rows posted on the state channel,
 * while onDeactivated posts a one-shot event on the action channel. Loading and activation both
 * build their queries from either the id list or filter-derived parameters, depending on
 * filtersEnabled.
 */
package app.account.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.account.AccountService
import app.account.OptionsCallback
import app.account.OptionsListener
import app.adoption.OptionAction
import app.classifieds.adapter.ResultState
import app.classifieds.adapter.SearchResult
import app.error.ErrorDefaults
import app.state3.Event
import app.state3.Resource

import core.AppContainer

import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionsMultipleAds

import form.FieldValue

import options.OptionKey
import options.OptionValue

class EditOptionsViewModel : ViewModel(),
    OptionsCallback, OptionsListener {

    /**
     * The service is taken from the container once, when the view model is constructed.
     */
    private val service: AccountService = AppContainer.services().accountService
    var ids: List<Int> = emptyList()
    /**
     * Holds the confirmation message of the last successful load; the fragment reads it through
     * adsId as the deactivation dialog text.
     */
    private var currentAdsId: String? = null
    var filtersEnabled: Boolean? = null
    var filterMap: LinkedHashMap<ModelFilter, FieldValue>? = null

    /**
     * The map of the current selected options.
     */
    var selectedOptions: MutableMap<ModelOption, LinkedHashMap<OptionKey, OptionValue>> = mutableMapOf()
    var searchType: String? = null

    private val stateChannel by lazy { MutableLiveData<Resource<SearchResult>>() }
    private val actionChannel by lazy { MutableLiveData<Event<ResultState>>() }

    val adsId: String? get() = currentAdsId

    val states: LiveData<Resource<SearchResult>> get() = stateChannel
    val actions: LiveData<Event<ResultState>> get() = actionChannel

    override fun onOptionsLoaded(
        service: AccountService,
        options: ModelOptionsMultipleAds?,
        error: Error?
    ) {
        // Success requires both data and no error. Otherwise a Failure is posted, using the
        // default error when none was given.
        val state = if (options != null && error == null) {
            currentAdsId = options.pageInfo.confirmationMessage
            SearchResult.Success(buildListItems(options), options.remainingCreditsLabel)
        } else {
            SearchResult.Failure(error ?: ErrorDefaults.defaultError)
        }

        postState(state)
    }

    override fun onDeactivated(service: AccountService, error: Error?) {

        // A null error becomes Empty, which the fragment treats as a successful deactivation.
        val event = error?.let { ResultState.Failure(it) } ?: ResultState.Empty
        postAction(event)
    }

    /**
     * For example, searchType "x" and a valid filter with id "f" and value "3" give {"type": "x",
     * "f": "3"}. A filter whose id is "type" would overwrite the search type.
     */
    private fun buildQueryParams(filterMap: LinkedHashMap<ModelFilter, FieldValue>?, searchType: String?): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()
        searchType?.let {
            queryParams.put("type", it)
        }
        filterMap?.let { Map ->
            Map.entries.forEach { elem ->

                val filter = elem.key
                val fieldValue = elem.value
                val value = fieldValue.stringValue
                // Only values that pass the validation are sent.
                if (FieldValue.validate(filter, fieldValue) == null && value != null) {

                    queryParams.put(filter.id, value)

                }
            }
        }
        return queryParams
    }

    /**
     * Loads the list of all the available options for a classified.
     */
    fun loadOptions() {
        postState(SearchResult.Idle)
        // A null filtersEnabled counts as false, so the query uses the id list without parameters.
        val query = if (filtersEnabled == true) {
            ModelEditOptionsListQuery(listOf(), buildQueryParams(filterMap, searchType), filtersEnabled)
        } else {
            ModelEditOptionsListQuery(ids, null, filtersEnabled)
        }
        service.loadOptions(query, this)
    }

    /**
     * Submits a request to the server to deactivate an option.
     *
     * @param classifieds The classifieds.
     */
    fun deactivateOptions(classifieds:Map<Int,Int>) {

        postAction(ResultState.Message())
        // Each entry becomes its own single-entry map: {1: 2, 3: 4} becomes [{1: 2}, {3: 4}].
        val query = ModelDeactivateOptionsQuery(classifieds.map {
            mapOf<Int, Int>(it.key to it.value)
        })
        service.deactivateOptions(query, this)

    }

    /**
     * Builds the query that activates the current selected options.
     */
    fun buildActivateQuery(): ModelActivateOptionsQuery {
        return if (filtersEnabled == true) {
            ModelActivateOptionsQuery(listOf(), buildOptionValues(selectedOptions), buildQueryParams(filterMap, searchType),
                filtersEnabled)
        } else {
            ModelActivateOptionsQuery(ids, buildOptionValues(selectedOptions), null, filtersEnabled)
        }
    }

    /**
     * Creates the map of an option id and its option value.
     */
    private fun buildOptionValues(map: Map<ModelOption, LinkedHashMap<OptionKey, OptionValue>>): Map<Int, Int> {
        // Each option's first stored value is read as an integer, so "5" gives 5, while
        // non-numeric or null text gives 0. Keys are then replaced by option ids, and if two
        // options share an id, only one entry remains.
        return map.mapValues {

            it.value.values.first().text?.toIntOrNull() ?: 0

        }.mapKeys {
            it.key.id
        }

    }

    /**
     * Creates the list of [OptionAction] from the service result.
     *
     * @param result The result of the service.
     */
    private fun buildListItems(result: ModelOptionsMultipleAds): List<OptionAction> {

        // Rows come in this order: page title, then an optional deactivation header followed by
        // disable rows, then the activation header followed by option rows. Each header is added
        // only when its list is non-empty.
        val listItems = mutableListOf<OptionAction>()

        listItems.add(0, OptionAction.TextMessage(result.pageInfo.pageTitle))

        result.optionsToDisable?.map {
            OptionAction.DisableOption(it.value)
        }?.let { options ->
            if (options.isNotEmpty()) {
                result.pageInfo.deactivationTitle?.let {
                    listItems.add(
                        OptionAction.ContentMessage(it)
                    )
                }
                listItems.addAll(options)
            }
        }
        result.options?.map {
            OptionAction.OptionSelected(it)
        }?.let { options ->
            if (options.isNotEmpty()) {
                listItems.add(OptionAction.ConfirmOption(result.pageInfo.activationTitle, false, null, null))

                listItems.addAll(options)
            }
        }
        return listItems
    }

    /**
     * Posts the provided state within the channel.
     *
     * @param state The state to post.
     */
    fun postState(state: SearchResult) {

        // postValue works from any thread, but several posts made before the main thread runs may
        // collapse into the last one.
        stateChannel.postValue(Resource(stateChannel.value?.data, state))
    }

    /**
     * Posts the provided result within the channel.
     *
     * @param result The result to post.
     */
    private fun postAction(result: ResultState) {
        // Each action is wrapped in a new Event, so the fragment handles it only once.
        actionChannel.postValue(Event(result))
    }
}
