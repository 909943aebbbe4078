/*
 * Shows a search bar in the toolbar and lists rubrics that match what the user types, using an
 * AutoCompleteController as the go-between. Every query change or submit goes to the controller,
 * which calls SearchQueryHandler against the rubric repository and hands the items back through
 * onResults. Those items are posted to the UI thread and swapped into the SearchResultsAdapter.
 * Picking a row passes it to the stored listener and hides the keyboard. The binding exists only
 * between onCreateView and onDestroyView, and onViewCreated must wire the controller and adapter
 * before any results can be shown.
 */
package app.autocomplete

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adoption.ListItem
import core.AppContainer
import app.error.weak
import app.livedata.ActivityUtils
import app.state3.ViewModelFragment
import app.strings.StringKeys
import app.ui.ThemedToolbar
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ModelRubric
import ui.binding.RubricBinding

class RubricAutoCompleteFragment : ViewModelFragment<LegalTermsFragment>(LegalTermsFragment::class.java),
    SearchView.OnQueryTextListener, AutoCompleteController.ResultListener,
    RubricSelectionListener {

    /**
     * Receives the picked rubric; it is assigned through factory via storeListener and read only
     * in onItemSelected.
     */
    var listener: ItemPickListener? by weak()
    private var _binding: RubricBinding? = null
    private var autoComplete: AutoCompleteController = AutoCompleteController()

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding: RubricBinding
        get() = _binding!!

    /**
     * Change and submit both schedule the same search; a null query is ignored but is still
     * reported as handled by returning true.
     */
    override fun onQueryTextChange(query: String?): Boolean {
        if (query == null) return true
        autoComplete.scheduleSearch(query)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query == null) return true
        autoComplete.scheduleSearch(query)
        return true
    }

    /**
     * Reads the nullable _binding rather than binding, so results that arrive after onDestroyView
     * are dropped instead of throwing; the adapter update itself is posted through runOnUiThread.
     */
    override fun onResults(data: List<ListItem>) {
        val adapter = _binding?.recyclerView?.adapter
        if (adapter is SearchResultsAdapter) {
            activity?.runOnUiThread(RubricsUpdateTask(this, adapter, data))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wired here, once the view exists, so that onResults can find the RecyclerView; the
        // adapter it looks for is set two lines below.
        autoComplete.setListener(this)
        autoComplete.setSearchFunction(SearchQueryHandler)
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter gets the view model's messages flag and this fragment as its selection
        // listener.
        binding.recyclerView.adapter = SearchResultsAdapter(viewModel.isMessagesEnabled(), this)
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        // Attaches the search bar layout straight into the toolbar, because attachToRoot is true.
        layoutInflater.inflate(R.layout.menu_item_search_bar_insertion_rubriques, toolbar, true)

        // The double-bang throws if the inflated layout lacks this id.
        val searchView = toolbar.findViewById<SearchView>(R.id.searchBarSearchInsertionRubriques)!!
        searchView.queryHint = AppContainer.services().labelStore().localize(StringKeys.SearchLabels.queryHint.key)
        searchView.setOnQueryTextListener(this)

        return toolbar
    }

    companion object {
        /**
         * The only shown way to build the fragment with a listener already set.
         */
        fun factory(listener: ItemPickListener): RubricAutoCompleteFragment {
            val fragment = RubricAutoCompleteFragment()
            fragment.storeListener(listener)
            return fragment
        }
    }

    fun storeListener(listener: ItemPickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RubricBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onItemSelected(item: ListItem) {
        // The safe cast yields null for items that are not ModelRubric, so in that case the
        // listener receives null.
        listener?.onRubricSelected(item as? ModelRubric)
        activity?.let {
            ActivityUtils.hideKeyboard(it)
        }
    }

    /**
     * Adapts the rubric repository to the controller's search-function shape: a query plus a
     * completion that takes items and an optional error.
     */
    private object SearchQueryHandler : (String, (List<ListItem>, Error?) -> Unit) -> Unit {

        override fun invoke(query: String, completion: (List<ListItem>, Error?) -> Unit) {
            AppContainer.repositories().rubricRepo.searchRubrics(query,
                SearchResultsCallback(completion)
            )
        }

        /**
         * A null repository result becomes an empty list, and the error passed on is always null.
         */
        private class SearchResultsCallback(private val completion: (List<ListItem>, Error?) -> Unit) : (List<ModelRubric>?) -> Unit {

            override fun invoke(data: List<ModelRubric>?) {
                completion(data ?: listOf(), null)
            }
        }
    }

    /**
     * Runs on the UI thread, replaces the adapter's results wholesale and refreshes every row; it
     * skips the update once the fragment is detached.
     */
    private class RubricsUpdateTask(
        private val fragment: Fragment,
        private val adapter: SearchResultsAdapter,
        private val data: List<ListItem>) : Runnable {

        override fun run() {
            if (fragment.isAdded) {
                adapter.results = data
                adapter.notifyDataSetChanged()
            } else {
                Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }
}
