/*
 * Shows a list picker whose rows come from a ClassifiedSelectionModel, which is also the
 * RecyclerView adapter, and passes single or multiple picks to an outer SelectionListener. The
 * factory puts the title, model, listener and navigation flag on the instance. The first
 * onViewCreated copies them into SelectionViewModel, and after recreation a new model is rebuilt
 * from it. The view model and the model share one ItemListContract object, so when the view
 * model's search replaces its items the adapter sees them. Text typed in the toolbar schedules
 * searches through AutoCompleteController, and onResults refreshes the list on the UI thread.
 */
package selection

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.autocomplete.AutoCompleteController
import app.state3.LogicFragment
import com.mbdiffusion.agriaffaires.R
import picker.ClassifiedSelectionModel
import ui.binding.SingleSelectionBinding
import app.error.weak
import core.AppContainer
import app.adoption.ListItem
import app.item.list.SelectionPresenter
import selectionlist.SelectionListener
import items.ItemsListener
import selectionlist.SelectionMode
import app.strings.StringKeys
import app.ui.ThemedToolbar

open class SelectionFragment : LogicFragment<SelectionPresenter, SelectionViewModel>(SelectionViewModel::class.java), Toolbar.OnMenuItemClickListener, SelectionListener, AutoCompleteController.ResultListener, TextWatcher {
    private lateinit var searchView: AppCompatAutoCompleteTextView
    /**
     * Set by the factory, or rebuilt in onViewCreated after recreation; reading it before either
     * throws UninitializedPropertyAccessException.
     */
    lateinit var initialSelectionController: ClassifiedSelectionModel
    private var _binding: SingleSelectionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!
    private val searchController = AutoCompleteController()
    var itemTitle: String = ""
    var listener by weak<SelectionListener?>()

    /** Hands this screen's picks to a form's presenter, also after the screen was recreated. */
    fun setListener(listener: ItemsListener) {
        this.listener = listener
    }

    /** Points the open picker back at a screen whose view was recreated. */
    fun reattachListener(listener: SelectionListener) {
        this.listener = listener
    }

    fun refreshSelection(listener: SelectionListener) = reattachListener(listener)
    /**
     * Set only when the list is not searchable, and onMenuItemClick matches clicks against it.
     */
    private var menuItem: MenuItem? = null
    private var hideNavigation: Boolean = false

    // The prompt argument is accepted but not stored.
    private fun initializeState(itemTitle: String, prompt: Int?, selection: ClassifiedSelectionModel, listener: SelectionListener, hideNavigation: Boolean) {
        this.itemTitle = itemTitle
        this.initialSelectionController = selection
        this.listener = listener
        this.hideNavigation = hideNavigation
    }

    companion object factory {

        fun create(
            itemTitle: String,
            prompt: Int?,
            selectionController: ClassifiedSelectionModel,
            listener: SelectionListener,
            hideNavigation: Boolean = false
        ): SelectionFragment {
            val fragment = SelectionFragment()

            fragment.initializeState(itemTitle, prompt, selectionController, listener, hideNavigation)

            return fragment
        }

        /**
         * Same as create with hideNavigation left false.
         */
        fun newInstance(
            itemTitle: String,
            prompt: Int?,
            selectionController: ClassifiedSelectionModel,
            listener: SelectionListener
        ): SelectionFragment = create(itemTitle, prompt, selectionController, listener)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The model itself is the adapter, so any change to its item list shows after a
        // notifyDataSetChanged.
        binding.recyclerView.adapter = initialSelectionController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = SingleSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Both the view model and the model get their own ArrayList copy, so later changes to the
     * caller's list reach neither.
     */
    override fun onItemsSelected(list: List<ListItem>) {
        viewModel.selectedItems = ArrayList(list)
        initialSelectionController.selectedItems = ArrayList(list)
        listener?.onItemsSelected(list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means a first creation, where the factory fields are the source; otherwise
        // the view model is the source.
        if (savedInstanceState == null) {
            viewModel.selection = initialSelectionController.itemList
            viewModel.selectionMode = initialSelectionController.selectionMode
            viewModel.selectedItems = initialSelectionController.selectedItems
            viewModel.selectedItem = initialSelectionController.selectedItem
            viewModel.itemTitle = itemTitle
            viewModel.hideNavigation = hideNavigation
        } else {
            // A fresh model is built here because the factory fields are not restored, and it
            // reuses the view model's list object.
            initialSelectionController = ClassifiedSelectionModel()
            initialSelectionController.itemList = viewModel.selection
            initialSelectionController.selectionMode = viewModel.selectionMode
            initialSelectionController.selectedItem = viewModel.selectedItem
            initialSelectionController.selectedItems = viewModel.selectedItems
        }

        // The model reports to this fragment, so each pick updates the view model before it
        // reaches the outer listener.
        initialSelectionController.listener = this
        setupRecyclerView()

        searchController.setListener(this)
        // Wraps the view model's one-argument callback into the controller's completion, with null
        // as the second argument.
        searchController.setSearchFunction { query, completion ->
            viewModel.search(query) { results -> completion(results, null) }
        }
        if (savedInstanceState == null) {
            // An empty query fills the list with every item. It is not repeated after recreation,
            // where the view model still holds the earlier list.
            searchController.scheduleSearch("")
        }
    }

    override fun shouldSkipAuthCheck(): Boolean = true

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)

        // A searchable list gets a search field and no action item. Otherwise searchView is never
        // set and the action item is the way to confirm.
        if (initialSelectionController.itemList?.isSearchable() == true) {
            layoutInflater.inflate(R.layout.menu_item_search_bar, toolbar, true)

            searchView = toolbar.findViewById<AppCompatAutoCompleteTextView>(R.id.searchBarSearch)!!
            searchView.hint = AppContainer.services().labelStore().localize(StringKeys.SearchLabels.key)

            // The field starts offering completions after one typed character.
            searchView.threshold = 1
            searchView.addTextChangedListener(this)
        } else {
            menuItem =
                toolbar.menu.add(AppContainer.services().labelStore().localize(StringKeys.MenuLabels.key))
            menuItem?.setShowAsAction(1)
            // The action is shown only in multiple mode, where picks are sent when it is tapped.
            menuItem?.isVisible = viewModel.selectionMode == SelectionMode.Multiple
        }

        // Read from the view model so the flag still holds after recreation.
        if (viewModel.hideNavigation) {
            toolbar.navigationIcon = null
        }

        toolbar.setOnMenuItemClickListener(this)

        return toolbar
    }

    override fun getTitle(context: Context): String {
        return viewModel.itemTitle
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onDestroyView() {
        // Saves the model's picks before the view goes, so the rebuilt model can get them back.
        viewModel.selectedItems = initialSelectionController.selectedItems

        super.onDestroyView()
        // Nulled after super so onResults can tell the view is gone.
        _binding = null
    }

    override fun onItemSelected(item: ListItem) {
        viewModel.selectedItem = item
        listener?.onItemSelected(item)
    }

    override fun createLogicController(viewModel: SelectionViewModel): SelectionPresenter {
        return SelectionPresenter(viewModel)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The call goes through the model's listener, which is this fragment, so onItemsSelected
        // stores the list and forwards it. Other items return false and are not consumed.
        if (item == menuItem) {
            initialSelectionController.listener?.onItemsSelected(viewModel.selectedItems)
            return true
        }

        return false
    }

    override fun onResults(data: List<ListItem>) {
        // Results may arrive off the main thread and after the view is gone. The binding is null
        // once onDestroyView has run, so it is checked as well as isAdded.
        activity?.runOnUiThread {
            if (isAdded && _binding != null) {
                binding.recyclerView.adapter?.notifyDataSetChanged()
            } else {
                Log.i(
                    "DispatchOnUIThread",
                    "Action not dispatched because fragment is no longer added to its activity"
                )
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Each edit schedules a search with the field's full text.
        searchController.scheduleSearch(s.toString())
    }

    fun selectItem(selectedItem: ListItem) {
        // Changes only the model's pick; the view model and the listener are not told.
        initialSelectionController.selectedItem = selectedItem
    }
}
