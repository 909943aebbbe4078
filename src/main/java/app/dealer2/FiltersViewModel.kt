/*
 * Keeps the filter screen's state in a ViewModel so it survives view recreation, and passes
 * boolean preferences through to PreferenceStore. FiltersFragment fills it on first creation,
 * reads it back after recreation, and observes the search states sent through postState.
 */
package app.dealer2

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.holder.SearchResult
import app.state3.Resource
import eu.fenrifen.mbd.backend.models.ModelFilter
import form.FieldModel
import form.FieldValue
import app.preferences.PreferenceStore

class FiltersViewModel : ViewModel() {
    private var filters: List<ModelFilter>? = null
    /**
     * A LinkedHashMap keeps the selections in the order they were first added.
     */
    private var selectionMap: LinkedHashMap<FieldModel, FieldValue>? = null
    private var selectedItem: FieldModel? = null
    private var filterType: FilterFragment? = null
    /**
     * Created on first use by either postState or getStateData, so both work on one instance.
     */
    private val stateLiveData by lazy { MutableLiveData<Resource<SearchResult>>() }

    fun setSelectedItem(it: FieldModel?) {
        selectedItem = it
    }

    fun setFilterType(it: FilterFragment?) {
        filterType = it
    }

    /**
     * Pairs the new state with the data of the last set resource. postValue may be called from any
     * thread, and when several posts happen before the main thread runs, only the last is
     * delivered.
     */
    fun postState(state: SearchResult) {
        stateLiveData.postValue(
            Resource(
                stateLiveData.value?.data,
                state
            )
        )
    }

    fun getFilters(): List<ModelFilter>? {
        return filters
    }

    fun getSelectionMap(): LinkedHashMap<FieldModel, FieldValue>? {
        return selectionMap
    }

    fun getSelectedItem(): FieldModel? {
        return selectedItem
    }

    fun getBooleanPref(context: Context,key: String, defaultValue: Boolean): Boolean {
        return PreferenceStore.get(context,key, defaultValue)
    }

    fun getStateData(): LiveData<Resource<SearchResult>> {
        return stateLiveData
    }

    fun getFilterType(): FilterFragment? {
        return filterType
    }

    fun setBooleanPref(context: Context, key: String, value: Boolean) {
        PreferenceStore.set(context, key, value)
    }

    fun setFilters(filters: List<ModelFilter>?) {
        this.filters = filters
    }

    fun setSelectionMap(selectionMap: LinkedHashMap<FieldModel, FieldValue>?) {
        this.selectionMap = selectionMap
    }
}
