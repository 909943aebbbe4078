/*
 * Shows a search bar that suggests items as the user types and hands the chosen one to
 * onItemSelected. create stores mode, metadata, filter text and property values in plain fields,
 * and onViewCreated copies them into the view model on first creation. It then builds an
 * AutoCompleteController whose search function depends on the mode. Text changes go to the
 * controller, and results come back through onResults, which rebuilds the dropdown and keeps the
 * items so a click can be matched back by title. createToolbar must have set searchView before any
 * text or results arrive.
 */
package app.autocomplete

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.adoption.ListItem
import core.AppContainer
import app.search.PropertyValuesCallback
import app.search.SearchClient
import app.strings.StringKeys
import app.ui.ThemedToolbar
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import kotlin.concurrent.thread
import selection.SelectionFragment

class AutocompleteFragment : SelectionFragment(), AdapterView.OnItemClickListener,
    AutoCompleteController.ResultListener {

    private var adapter: ArrayAdapter<ListItem>? = null
    private lateinit var autoCompleteController: AutoCompleteController
    private var autocompleteMode: DataSourceMode? = null
    private var extraParams: Map<String, String>? = null
    private var query: String? = null
    private val searchService: SearchClient =
        AppContainer.services().searchClient()
    private var propertyValues: List<ModelPropertyValue>? = null
    private var results: List<ListItem> = ArrayList()
    private lateinit var searchView: AppCompatAutoCompleteTextView

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fields are filled only by create and are not saved, so after recreation they are
        // null and the view model keeps the values it already holds.
        if (savedInstanceState == null) {
            viewModel.listener = autocompleteMode
            viewModel.metadata = extraParams
            viewModel.filterText = query
            viewModel.propertyValues = propertyValues
        }
        // This runs after the view model is filled because createSearchFunction reads
        // viewModel.listener to pick its branch. A text change before this line would hit the
        // uninitialised lateinit.
        autoCompleteController = AutoCompleteController()
        autoCompleteController.setSearchFunction(this.createSearchFunction())
        autoCompleteController.setListener(this)
    }

    private fun storeArguments(mode: DataSourceMode,
                               params: Map<String, String>?,
                               text: String?,
                               values: List<ModelPropertyValue>?) {
        this.autocompleteMode = mode
        this.extraParams = params
        this.query = text
        this.propertyValues = values
    }

    companion object factory {
        fun create(autocompleteMode: DataSourceMode,
                   params: Map<String, String>?,
                   text: String?,
                   values: List<ModelPropertyValue>?): AutocompleteFragment {
            return AutocompleteFragment().apply {
                storeArguments(autocompleteMode, params, text, values)
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = parent?.adapter?.getItem(position)
        // The dropdown holds only title strings, so the clicked string is matched back to the
        // first result with an equal title. With duplicate titles, the first one wins.
        val selected = results.firstOrNull { it.title == item }
        if (selected != null) {
            // This stops the text written by the selection from scheduling another search. Setting
            // clearable also makes the remote search function skip later requests.
            searchView.removeTextChangedListener(this)
            viewModel.clearable = true
            onItemSelected(selected)
        }
    }

    @Override
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        autoCompleteController.scheduleSearch(s.toString())
    }

    /**
     * The branch is fixed when the controller is built. In remote mode, completion is never called
     * when filterText or metadata is null or clearable is set, so the dropdown simply keeps its
     * last contents.
     */
    private fun createSearchFunction(): (String, (List<ListItem>, Error?) -> Unit) -> Unit {
        val mode = viewModel.listener
        if (mode is DataSourceMode.Remote) {
            // The remote request needs a filter text and metadata and is skipped once clearable is set
            return { searchText, completion ->
                val remote = viewModel.listener as? DataSourceMode.Remote
                if (remote != null) {
                    val vc = viewModel
                    val id = vc.filterText
                    val param = vc.metadata
                    if (id != null && param != null && !vc.clearable) {
                        val callback = object : PropertyValuesCallback {
                            override fun onPropertyValuesLoaded(
                                service: SearchClient,
                                list: List<ModelPropertyValue>?,
                                e: Error?
                            ) {
                                // A null list becomes empty. The error is passed on, but the
                                // controller discards it.
                                completion(list ?: emptyList(), e)
                            }
                        }

                        // The view model's filterText is sent as the id argument, while the typed
                        // text is the search term.
                        searchService.sendRequest(remote.apiPath, searchText, id, param, callback)
                    }
                }
            }
        } else {
            return { searchText, completion ->
                // local autocompletion
                search(searchText) {
                    // search never yields null, but a null would be mapped to an empty list here.
                    completion(it ?: emptyList(), null)
                }
            }
        }
    }

    override fun onResults(data: List<ListItem>) {
        // This is called from a background thread, so the adapter work is posted to the UI thread.
        // If the activity is already gone, nothing runs.
        activity?.runOnUiThread {
            if (isAdded) {
                context?.let { ctx ->
                    val labels = data.mapNotNull { it -> it.title }
                    val adapter = ArrayAdapter(
                        ctx,
                        android.R.layout.simple_dropdown_item_1line,
                        labels
                    )
                    searchView.setAdapter(adapter)
                    results = data.map { it }
                    adapter.notifyDataSetChanged()
                }
            } else {
                Log.i("DispatchOnUIThread",
                    "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val result = super.createToolbar(context)
        layoutInflater.inflate(R.layout.menu_item_search_bar, result, true)
        searchView = result.findViewById<AppCompatAutoCompleteTextView>(R.id.searchBarSearch)!!
        val value = AppContainer.services().labelStore().localize(StringKeys.SearchLabels.hint.key)
        searchView.hint = value
        // Suggestions appear after a single character.
        searchView.threshold = 1
        searchView.onItemClickListener = this
        searchView.addTextChangedListener(this)
        adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, results)
        searchView.setAdapter(adapter)
        return result
    }

    override fun getTitle(context: Context): String {
        return "";
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}

    /**
     * Search the property values for a matching property value.
     */
    fun search(query: String, completion: (List<ModelPropertyValue>?) -> Unit) {
        // An empty query completes at once on the caller's thread with an empty list. Otherwise,
        // filtering and the completion run on a new thread.
        if (query.isEmpty()) {
            completion(mutableListOf())
            return
        }

        thread {
            val filtered: MutableList<ModelPropertyValue> = viewModel.propertyValues?.filter {
                // This is a case-insensitive substring match, so "trac" matches "Tractor". If no
                // property values are stored, the result is an empty list.
                it.title.contains(query, true)
            }?.toMutableList() ?: mutableListOf()

            completion(filtered)
        }
    }
}
