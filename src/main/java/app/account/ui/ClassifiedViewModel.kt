/*
 * Keeps the account classifieds list screen's state in a ViewModel, so it survives view
 * recreation. Two lazily created LiveData streams carry list states and one-off item actions.
 * Plain fields hold the type detail, search query, filter flag, selection mode, selected keys,
 * highlighted item and the data behind a selection controller. Most fields can be reached both as
 * Kotlin properties and through explicit getter and setter functions, and the property block at
 * the end forwards to those functions.
 */
package app.account.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.selection2.SelectionController
import app.state3.Event
import app.state3.Resource
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.account.ModelClassifiedTypeDetail
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import app.classifieds.adapter.ItemEvent as ClassifiedAction
import app.classifieds.adapter.ResultsState as ClassifiedState

/**
 * Account classified screen view model
 */
class ClassifiedViewModel : ViewModel() {
    /**
     * Each stream is created on first access. postValue may be called from any thread and reaches
     * observers on the main thread.
     */
    private val stateLiveData = lazy { MutableLiveData<Resource<ClassifiedState>>() }
    private val actionLiveData = lazy { MutableLiveData<Event<ClassifiedAction>>() }
    var classifiedTypeDetail: ModelClassifiedTypeDetail? = null
    var searchQuery: ModelSearchQuery? = null
    private var filterApplied = false
    var selectionMode = false
    private var selectedKeys: List<String>? = null
    private var currentItem: ModelMyClassified? = null
    /**
     * Together with hasMore, this is the only input for building a SelectionController, and only
     * setSelectionController writes either of them.
     */
    private var items: Collection<ModelMyClassified>? = null
    private var hasMore: Boolean? = null
    var pageNumber: Int? = null

    private val stateLiveDataValue: MutableLiveData<Resource<ClassifiedState>>
        get() = stateLiveData.value

    private val actionLiveDataValue: MutableLiveData<Event<ClassifiedAction>>
        get() = actionLiveData.value

    private fun getLoadedState(): ClassifiedState.Loaded? = stateLiveDataValue.value?.data as? ClassifiedState.Loaded

    @JvmName("classifiedTypeDetailOf")
    fun getClassifiedTypeDetail(): ModelClassifiedTypeDetail? = classifiedTypeDetail

    @JvmName("storeClassifiedTypeDetail")
    fun setClassifiedTypeDetail(detail: ModelClassifiedTypeDetail?) {
        classifiedTypeDetail = detail
    }

    @JvmName("pageNumberOf")
    fun getPageNumber(): Int? = pageNumber

    @JvmName("storePageNumber")
    fun setPageNumber(page: Int?) {
        pageNumber = page
    }

    fun getCurrentItem(): ModelMyClassified? = currentItem

    fun selectItem(item: ModelMyClassified) {
        currentItem = item
    }

    fun setCurrentItem(currentItem: ModelMyClassified?) {
        this.currentItem = currentItem
    }

    fun postAction(action: ClassifiedAction) {
        actionLiveDataValue.postValue(Event(action))
    }

    /**
     * Builds a new controller on every call from the stored items and all-selected flag. A
     * controller passed to setSelectionController is not handed back as the same instance.
     */
    @JvmName("newSelectionController")
    fun getSelectionController(): SelectionController<ModelMyClassified> = SelectionController(items, hasMore)

    fun isSelectionMode(): Boolean = selectionMode

    fun getFilterState(): ClassifiedState.Loaded? = stateLiveDataValue.value?.data as? ClassifiedState.Loaded

    /**
     * Keeps only the selected items and whether all of them are selected. Both values stay null
     * until this runs for the first time.
     */
    @JvmName("storeSelectionController")
    fun setSelectionController(selectionController: SelectionController<ModelMyClassified>) {
        items = selectionController.getSelected()
        hasMore = selectionController.isAllSelected()
    }

    fun isGuest(): Boolean = AppContainer.services().device().isTablet()

    fun getSelectedKeys(): List<String>? = selectedKeys

    @JvmName("storeSelectionMode")
    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
    }

    fun isFilterApplied(): Boolean = filterApplied

    fun setFilterApplied(filterApplied: Boolean) {
        this.filterApplied = filterApplied
    }

    @JvmName("searchQueryOf")
    fun getSearchQuery(): ModelSearchQuery? = searchQuery

    @JvmName("storeSearchQuery")
    fun setSearchQuery(searchQuery: ModelSearchQuery?) {
        this.searchQuery = searchQuery
    }

    fun setSelectedKeys(selectedKeys: List<String>?) {
        this.selectedKeys = selectedKeys
    }

    /**
     * Posts a resource that pairs the data of the currently held resource with the new state.
     * Before anything has been posted, the first argument is null.
     */
    fun postState(state: ClassifiedState) {
        stateLiveDataValue.postValue(Resource(stateLiveDataValue.value?.data, state))
    }

    @JvmName("stateData")
    fun getState(): LiveData<Resource<ClassifiedState>> = stateLiveDataValue

    @JvmName("actionData")
    fun getActions(): LiveData<Event<ClassifiedAction>> = actionLiveDataValue

    @JvmName("filtersOf")
    fun getFilters(): List<ModelFilter>? {
        val loadedFilters = getFilterState()?.filters
        return loadedFilters ?: getLoadedState()?.filters
    }

    // The list page (AccountAdListingFragment) reads and writes these as properties.

    val state get() = getState()

    val actions get() = getActions()

    val filters: List<ModelFilter>? get() = getFilters()

    /**
     * The getter builds a fresh controller on each read, so changes made to it are kept only after
     * it is assigned back through this setter.
     */
    var selectionController: SelectionController<ModelMyClassified>
        get() = getSelectionController()
        set(value) = setSelectionController(value)

    /** Whether the filters modal is open, so a new view re-attaches to it. */
    var filtersOpen = false

    /** The highlighted classified (the current item). */
    var selectedClassified: ModelMyClassified?
        get() = currentItem
        set(value) {
            currentItem = value
        }

    /** The sticky multi-selection option keys of the last loaded page. */
    val tags: List<String>? get() = selectedKeys

    /**
     * Becomes true after selectItem, chooseClassified, or a non-null assignment to currentItem or
     * selectedClassified.
     */
    fun hasSelectedItem(): Boolean = currentItem != null

    fun chooseClassified(item: ModelMyClassified) = selectItem(item)

    fun loadedState() = getLoadedState()
}
