package app.messages2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adoption.MessageLabel
import app.domain.MessagesListUseCase
import app.selection2.SelectionController
import app.state3.Event
import app.state3.Resource
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.backend.models.ModelMessagesFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import states.FilterEvent
import states.MessagesData
import states.MessagesState

/**
 * One message folder's list: its type, query, loaded pages and what the screen keeps across view
 * recreation (selection, open message, scroll position, which overlay is shown).
 */
class MessageListingViewModel(private val messages: MessagesListUseCase) : ViewModel() {

    var messagesType: MessageLabel? = null

    var messageSearchQuery: ModelSearchQuery? = null

    var selectedMessage: ModelMessage? = null

    /** On a split screen the first message is opened (or the open one re-selected) when a page arrives. */
    var selectFirst: Boolean = AppContainer.services().device().isTablet()

    /** The folder's filters as the last page gave them. */
    var filters: List<ModelMessagesFilter>? = null
        private set

    private val stateLiveData = MutableLiveData<Resource<MessagesState>>()
    private val filterEventsLiveData = MutableLiveData<Event<FilterEvent>?>()

    private var filterNames: List<String>? = null
    private var selectionShown = false
    private var filtersShown = false
    private var scrollPosition: Int? = null
    private var selectionController = SelectionController<ModelMessage>()

    fun state(): LiveData<Resource<MessagesState>> = stateLiveData

    fun filterEvents(): LiveData<Event<FilterEvent>?> = filterEventsLiveData

    /** The last Success posted, or null while nothing (or nothing but an empty page) has loaded. */
    fun results(): MessagesState.Success? = stateLiveData.value?.data as? MessagesState.Success

    fun postState(state: MessagesState) {
        stateLiveData.value = Resource(stateLiveData.value?.data, state)
    }

    /**
     * Loads the query's page of the folder with this status key. clear drops the rows shown
     * first; otherwise the page is appended to the messages already loaded. A failed page shows
     * the folder as it was.
     */
    fun load(status: String, query: ModelSearchQuery, clear: Boolean) {
        val previous = if (clear) null else results()?.data()?.messages()
        val shown = stateLiveData.value?.data
        if (clear) postState(MessagesState.Reset)
        postState(MessagesState.Loading)
        messages.getMessages(query, status) { result ->
            result.getOrNull()?.let { results ->
                filters = results.filters
                val rows = (previous ?: emptyList()) + results.messages
                stateLiveData.postValue(
                    Resource(
                        stateLiveData.value?.data,
                        if (rows.isEmpty()) MessagesState.Empty(results)
                        else MessagesState.Success(MessagesData(results, rows))
                    )
                )
            }
            result.exceptionOrNull()?.let { error ->
                // The folder as shown before the request comes back, so the spinners stop.
                if (shown is MessagesState.Success || shown is MessagesState.Empty) {
                    stateLiveData.postValue(Resource(stateLiveData.value?.data, shown))
                }
                filterEventsLiveData.postValue(Event(FilterEvent.ErrorEvent(null, Error(error))))
            }
        }
    }

    /** Starts the folder again from the given query, dropping the rows shown. */
    fun refresh(status: String, query: ModelSearchQuery) {
        messageSearchQuery = query
        load(status, query, true)
    }

    fun setFilterNames(names: List<String>) {
        filterNames = names
    }

    fun filterNames(): List<String>? = filterNames

    fun setSelectionShown(shown: Boolean) {
        selectionShown = shown
    }

    fun selectionShown() = selectionShown

    fun setFiltersShown(shown: Boolean) {
        filtersShown = shown
    }

    fun filtersShown() = filtersShown

    fun saveSelectionController(controller: SelectionController<ModelMessage>) {
        selectionController = controller
    }

    fun selectionController() = selectionController

    fun saveScrollPosition(position: Int) {
        scrollPosition = position
    }

    fun scrollPosition() = scrollPosition

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MessageListingViewModel(AppContainer.useCases().messages()) as T
    }
}
