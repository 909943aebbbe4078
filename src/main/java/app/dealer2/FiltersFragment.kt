/*
 * Shows a list of filter parameters for one list screen and returns the chosen values to that
 * screen's FiltersFragmentListener. newInstance stores the filters, listener and FilterFragment
 * type. On the first onViewCreated these move into FiltersViewModel and the SearchPresenter
 * restores earlier filters; after recreation only the selected parameter is restored. The
 * ParameterPresenter in searchState holds what the ParameterAdapter draws and calls back into this
 * fragment through the interfaces it implements. Search states reach handleState through the view
 * model's LiveData, and location prompts are governed by the "neverAskAgainClicked" preference.
 */
package app.dealer2

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import ads.ItemSpacingDecoration
import app.ads.holder.SearchPresenter
import app.ads.holder.SearchResult
import app.adoption.DialogContent
import app.analytics.TrackingEvent
import app.catalog.LabelStore
import app.error.weak
import app.filter.DetailItemFactory
import app.filter.ParameterPresenter
import app.filter.SelectionHost
import app.fenvavel.FenvaVelFragment
import app.livedata.FragmentNavigator
import app.notification.NotificationComponentFragment
import app.search.results.ParameterAdapter
import app.state3.LogicFragment
import app.state3.Resource
import app.ui.ThemedToolbar
import core.AppContainer
import eu.fenrifen.mbd.backend.models.FenvaVelType
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import form.FieldModel
import form.FieldValue
import base.ActivityHost
import listeners.FiltersFragmentListener
import app.adoption.ListItem
import listeners.SearchView2
import app.permissions.PermissionController
import app.permissions.PermissionControllerImpl
import permissions.SortListener
import app.strings.StringKeys
import ui.binding.FiltersBinding
import ui.navigation.NavigationFragment

open class FiltersFragment : LogicFragment<SearchPresenter, FiltersViewModel>(FiltersViewModel::class.java),
    FiltersSelectionHost,
    ParameterAdapter.ParameterItemListener,
    SortListener, Observer<Resource<SearchResult>?>,
    SearchView2 {
    /**
     * Only non-null between onCreateView and onDestroyView, so every binding!! use, including
     * setupRecycler and scrollToPosition, must fall in that window.
     */
    private var binding: FiltersBinding? = null

    var listener: FiltersFragmentListener? by weak()
    private lateinit var filtersAdapter: ParameterAdapter
    /**
     * Handed to the adapter in setupRecycler together with searchState.
     */
    private var filterOptions = DetailItemFactory()
    /**
     * Set only by initialize and read once in onViewCreated when there is no saved state; after
     * recreation the view model's copy is used instead.
     */
    private var filters: List<ModelFilter>? = null

    /**
     * Like filters, read only on a fresh start and otherwise taken from the view model.
     */
    private var filterType: FilterFragment? = null
    /**
     * Holds the parameter data and selection values; refreshSearchState fills it from the view
     * model and the adapter built in setupRecycler draws from it.
     */
    private var searchState = ParameterPresenter()
    /**
     * Built with this fragment at construction; onRequestPermissionsResult forwards every result
     * to it, and searchAndDeliver receives it when a filter triggers a search.
     */
    private val permissionsHandler: PermissionController = PermissionControllerImpl(this)

    /**
     * Must be called before the view is created, since onViewCreated reads these fields only then;
     * newInstance does this.
     */
    fun initialize(filters: List<ModelFilter>?, listener: FiltersFragmentListener, type: FilterFragment) {
        this.filters = filters
        this.listener = listener
        filterType = type
    }

    /** The screen answering this one's choices, as the list screens hand themselves over. */
    fun setFiltersListener(listener: FiltersFragmentListener) {
        this.listener = listener
    }

    /** New entries for the filter found by key; the filter list is redrawn. */
    fun updateFilterValues(key: String, values: List<ListItem>) = searchState.updateValues(key, values)

    /** Points the open filters screen back at a list screen whose view was recreated. */
    fun reattachListener(listener: FiltersFragmentListener) {
        this.listener = listener
    }

    /**
     * Same as reattachListener; no filter data is reloaded here.
     */
    fun refreshFilters(listener: FiltersFragmentListener) = reattachListener(listener)

    /**
     * Passes the list and error to the SearchPresenter as a finished load.
     */
    fun showError(list: List<ModelFilter>?, error: Error?) {
        getLogicController().onFiltersLoaded(list, error)
    }

    /**
     * The request keys must match the keys passed to NotificationComponentFragment and
     * FenvaVelFragment, or results are never delivered.
     */
    private fun registerResultListeners() {
        // Both listeners are tied to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and registered again by each onViewCreated.
        activity
            ?.supportFragmentManager?.setFragmentResultListener("SHOW_BIG_MODAL", viewLifecycleOwner) { requestKey: String, result: Bundle ->
                this@FiltersFragment.dismissBigModal(requestKey, result)
            }

        activity
            ?.supportFragmentManager?.setFragmentResultListener("SHOW_SMALL_MODAL_KEY", viewLifecycleOwner) { requestKey: String, result: Bundle ->
                this@FiltersFragment.popSmallModal(requestKey, result)
            }
    }

    /**
     * Pops only the top back stack entry; the request key and bundle are not read.
     */
    private fun dismissBigModal(requestKey: String, result: Bundle) {
        activity
            ?.supportFragmentManager?.popBackStack()
    }

    /**
     * Pops every entry down to and including the one added under
     * "NotificationComponentFragment_TAG", so anything opened above the small dialog closes too.
     */
    private fun popSmallModal(requestKey: String, result: Bundle) {
        activity
            ?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Must run after refreshSearchState so the presenter already holds the filters and selection
     * map; it assigns the lateinit filtersAdapter that refreshAdapter uses.
     */
    private fun setupRecycler() {
        filtersAdapter = ParameterAdapter(searchState, filterOptions, this@FiltersFragment)
        binding!!.c.layoutManager = LinearLayoutManager(context)
        binding!!.c.adapter = filtersAdapter
        binding!!.c.addItemDecoration(ItemSpacingDecoration(55, requireContext()))
    }

    /**
     * The dialog reports back under "SHOW_SMALL_MODAL_KEY", the key popSmallModal listens on, and
     * is added under the tag that popSmallModal pops to.
     */
    private fun showSmallModal(content: DialogContent) {
        val fragment = NotificationComponentFragment.newInstance(content, "SHOW_SMALL_MODAL_KEY")
        activity?.supportFragmentManager?.let {
            FragmentNavigator.showModal(
                it,
                fragment,
                activity, "NotificationComponentFragment_TAG", false
            )
        }
    }

    /**
     * Loads the view model's filters and selection map into the presenter, then binds the
     * presenter to this fragment; runs on each view creation and after an empty search result.
     */
    private fun refreshSearchState() {
        searchState.setData(viewModel.getFilters(), viewModel.getSelectionMap())
        searchState.setView(this@FiltersFragment)
    }

    /**
     * With locationSettings true the positive button opens the system location settings, otherwise
     * this app's details page where permissions can be granted by hand. Back and outside touches
     * do not close the dialog, so one of its two buttons must be pressed; "%site%" in the message
     * becomes the app type's display name.
     */
    private fun showPermissionDialog(locationSettings: Boolean) {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
                alertDialogBuilder.setTitle(
                    AppContainer.services().labelStore().localize(
                        StringKeys.TitleKey.key
                    )
                )
                    .setMessage(
                        AppContainer.services().labelStore().localize(
                            StringKeys.SiteMessageKey.key
                        )
                            .replace(
                                "%site%", AppContainer.services().configuration()
                                    .applicationType
                                    .getDisplayName(), false
                            )
                    )
                    .setCancelable(false)
                    .setPositiveButton(
                        AppContainer.services().labelStore().localize(
                            StringKeys.OpenSettingsKey.key
                        )
                    ) { di, i ->
                        if (locationSettings) {
                            startActivity(
                                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            ) //Open the location settings page
                        } else {
                            // If the fragment is detached when the button is pressed, nothing
                            // opens.
                            val context = this@FiltersFragment.context

                            if (context != null) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI carrying this package name selects this app's
                                // page in the details settings screen.
                                val uri: Uri = Uri.fromParts("package", context.packageName, null);
                                intent.data = uri;
                                startActivity(intent) //Open this app's details settings page
                            }
                        }
                    }
                    .setNegativeButton(
                        AppContainer.services().labelStore().localize(
                            StringKeys.CancelButtonKey.key
                        )
                    ) { di, i -> di.cancel() }
                val alert = alertDialogBuilder.create()
                alert.show()

    }

    private fun requireBinding() = binding!!


    /**
     * Logs one tracking event per listed filter type and none for other types.
     */
    private fun onFilterButtonClick(view: View) {
        when (viewModel.getFilterType()) {
            FilterFragment.Ads -> {
                AppContainer.services().tracker()
                    .trackEvent(TrackingEvent.AdsFilter)
            }
            FilterFragment.Dealers -> {
                AppContainer.services().tracker()
                    .trackEvent(TrackingEvent.DealersFilter)
            }
            FilterFragment.DealerAds -> {
                AppContainer.services().tracker()
                    .trackEvent(TrackingEvent.DealerAdsFilter)
            }
            FilterFragment.MyAds -> {
                AppContainer.services().tracker()
                    .trackEvent(TrackingEvent.MyAdsFilter)
            }
            FilterFragment.Messages -> {
                AppContainer.services().tracker()
                    .trackEvent(TrackingEvent.MessagesFilter)
            }
            else -> {
            }
        }
        // finishSelection decides whether the current selection may be applied; on false nothing
        // is delivered to the listener.
        if (searchState.finishSelection()) {
            listener?.onFiltersSelected(this, searchState.values)
        }
    }

    /**
     * Unlike the filter button, this tracks nothing for MyAds or Messages and hands no values to
     * the listener; it asks the presenter to report a state change and always consumes the click
     * by returning true.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (viewModel.getFilterType()) {
            FilterFragment.Ads -> {
                AppContainer.services().tracker()
                    .trackEvent(TrackingEvent.AdsMenu)
            }
            FilterFragment.Dealers -> {
                AppContainer.services().tracker()
                    .trackEvent(TrackingEvent.DealersMenu)
            }
            FilterFragment.DealerAds -> {
                AppContainer.services().tracker()
                    .trackEvent(TrackingEvent.DealerAdsMenu)
            }
            else -> {
            }
        }
        getLogicController().notifyStateChanged()
        return true
    }

    /**
     * Storing the parameter in the view model lets onViewCreated restore it after recreation.
     */
    override fun onFilterSelected(parameter: FieldModel) {
        viewModel.setSelectedItem(parameter)
    }

    /**
     * Small help opens an in-screen dialog with a localized title and button. Any other type opens
     * FenvaVelFragment inside a NavigationFragment, which reports back under "SHOW_BIG_MODAL" to
     * dismissBigModal.
     */
    override fun showHelpModal(helpType: FenvaVelType, helpText: String, helpName: String) {
        if (helpType == FenvaVelType.Small) {
            showSmallModal(
                DialogContent(
                    null,
                    AppContainer.services().labelStore().localize(StringKeys.HelpTitleKey.key),
                    helpText, AppContainer.services().labelStore().localize(
                        StringKeys.PositiveButtonKey.key
                    )
                )
            )
        } else {
            val fragment = NavigationFragment.create(
                FenvaVelFragment.newInstance(helpName, "SHOW_BIG_MODAL")
            )
            activity?.supportFragmentManager?.let {
                FragmentNavigator.showModal(
                    it,
                    fragment, activity, "FenvaVelFragment_TAG", true
                )
            }
        }
    }

    override fun getSelectionFragmentManager() = parentFragmentManager

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        // 11 is the request code used by checkLocationPermissions and requestPermissions, so only
        // those prompts update the flag.
        if (requestCode == 11) {
            // Remember whether the system will no longer show the permission prompt
            if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Only the first permission of getPermissions decides. A denial with no rationale
                // to show sets the flag, and a denial with a rationale clears it. An empty
                // grantResults, as from a cancelled prompt, counts as a denial.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        getLogicController().getPermissions()[0]
                    )
                ) {
                    context?.let { viewModel.setBooleanPref(it, "neverAskAgainClicked", true) }
                } else {
                    context?.let { viewModel.setBooleanPref(it, "neverAskAgainClicked", false) }
                }
            } else {
                context?.let { viewModel.setBooleanPref(it, "neverAskAgainClicked", false) }
            }

        }
        // Every result, whatever its code, is still forwarded to the permission controller.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun getActivityHost() = (activity as? ActivityHost)

    /**
     * On a fresh start the view model takes the values from initialize, with the presenter's
     * values as its selection map, before restoreFilters runs. With saved state only the selected
     * parameter is pushed back into the presenter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LiveData gives the latest state to this new observer, so a recreated view receives the
        // last posted result.
        viewModel.getStateData().observe(viewLifecycleOwner, this@FiltersFragment)

        if (null == savedInstanceState) {
            viewModel.setFilters(filters)
            viewModel.setFilterType(filterType)
            viewModel.setSelectionMap(searchState.values)
            getLogicController().restoreFilters()
        } else {
            searchState.setCurrentParameter(viewModel.getSelectedItem())
        }
        refreshSearchState()

        binding!!.b.text = AppContainer.services().labelStore().localize(
            StringKeys.SearchLabels.key
        )

        binding!!.b.setOnClickListener {
            onFilterButtonClick(it)
        }
        // Comes after refreshSearchState so the adapter starts with the loaded data.
        setupRecycler()
        registerResultListeners()
    }

    /**
     * Pops only the top back stack entry of the activity's fragment manager.
     */
    override fun onCloseRequested() {
        activity
            ?.supportFragmentManager?.popBackStack()
    }

    /**
     * Adds one apply item whose clicks go through onMenuItemClick; the rest of the toolbar comes
     * from the base class.
     */
    override fun createToolbar(context: Context): ThemedToolbar {
        val instance = super.createToolbar(context)
        val item = instance.menu.add(
            AppContainer.services().labelStore().localize(
                StringKeys.ApplyLabelKey.key
            )
        )
        item?.setShowAsAction(1)
        item?.setOnMenuItemClickListener { clickedItem ->
            onMenuItemClick(clickedItem)
        }
        return instance
    }

    override fun getTitle(context: Context) = AppContainer.services().labelStore().localize(
        StringKeys.ScreenTitleKey.key
    )

    /**
     * Rebinds the presenter to this fragment and to the current activity, which may have changed
     * since the last attach.
     */
    override fun onRefresh() {
        searchState.setView(this@FiltersFragment)
        searchState.reattach(activity)
    }

    /**
     * Returns true only when the view exists, the permissions are granted and location is on. If
     * permission is granted but location is off, it shows the location settings dialog and returns
     * false. If permission is not granted and the flag is unset, it starts a system prompt with
     * code 11; with the flag set, it shows the app details dialog. Both cases return false, and
     * the prompt's answer arrives later in onRequestPermissionsResult.
     */
    override fun checkLocationPermissions(): Boolean {
        val baseView = view
        if (baseView == null) {
            return false
        }

        return if (getLogicController().arePermissionsGranted(baseView.context)) {
            // A granted permission clears the flag, so after a later revocation the system prompt
            // is tried again.
            context?.let { viewModel.setBooleanPref(it, "neverAskAgainClicked", false) }
            if (getLogicController().isLocationEnabled(baseView.context)) {
                true
            } else {
                showPermissionDialog(true)
                false
            }
        } else {
            // Without a context neither the prompt nor the dialog appears, yet false is still
            // returned.
            context?.let {
                if (!viewModel.getBooleanPref(
                        it,
                        "neverAskAgainClicked", false
                    )
                ) {
                    requestPermissions(
                        getLogicController().getPermissions(),
                        11
                    )
                } else {
                    showPermissionDialog(false)
                }
            }

            false
        }
    }

    /**
     * Uses the same code 11 so onRequestPermissionsResult records the outcome.
     */
    override fun requestPermissions(necessaryPermissions: Array<String>) {
        requestPermissions(necessaryPermissions, 11)
    }

    /**
     * Redraws the whole list; filtersAdapter must already be set by setupRecycler.
     */
    override fun refreshAdapter() {
        filtersAdapter.notifyDataSetChanged()
    }

    override fun onSearchReset() {
        listener?.resetSearch()
    }

    override fun scrollToPosition(i: Int) {
        binding!!.c.scrollToPosition(i)
    }

    override fun onSearchQueryChanged(modelSearchQuery: ModelSearchQuery) {
        listener?.onSearchQueryChanged(modelSearchQuery)
    }

    /**
     * i indexes visibleParameters, the parameters currently shown, not the full filter list. The
     * choice is saved in the view model before the selection screen opens, and nothing opens when
     * the activity is not an ActivityHost.
     */
    override fun onItemSelected(i: Int) {
        val fieldModel = searchState.visibleParameters[i]
        viewModel.setSelectedItem(fieldModel)
        (activity as? ActivityHost)?.let { searchState.showSelectionFragment(it, fieldModel) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FiltersBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is gone stops the fragment holding the old view
        // hierarchy.
        binding = null
    }

    override fun onChanged(t: Resource<SearchResult>?) {
        // A null resource, or one without data, is ignored.
        t?.data?.let {
            handleState(it)
        }
    }

    override fun createLogicController(viewModel: FiltersViewModel) =
        SearchPresenter(viewModel, this)

    override fun onFilterValueChanged(value: FieldValue?, item: FieldModel) {
        // A non-null value is stored under its parameter; replacing an earlier value keeps that
        // entry's place in the LinkedHashMap order. A null value removes the entry, and nothing is
        // stored when the view model has no map.
        val map = viewModel.getSelectionMap()
        if (value != null && map != null) {
            map[item] = value
        } else {
            map?.remove(item)
        }

        // triggersSearch is nullable, and null counts as false; only true starts a search with the
        // presenter's values.
        if (item.triggersSearch == true) {
            searchState.values.let { values ->
                context?.let { getLogicController().searchAndDeliver(it, permissionsHandler, values) }
            }
        }
    }

    /**
     * create and newInstance build the same fragment, and both call initialize before it is added,
     * so the filters and listener are set before onViewCreated.
     */
    companion object {
        fun newInstance(
            filters: List<ModelFilter>?,
            listener: FiltersFragmentListener,
            filterFragment: FilterFragment
        ) =
            FiltersFragment().apply {
                initialize(filters, listener, filterFragment)
            }

        fun create(filters: List<ModelFilter>?, listener: FiltersFragmentListener, filterFragment: FilterFragment) =
            newInstance(filters, listener, filterFragment)
    }

    /**
     * An empty result clears the presenter, reloads it from the view model and redraws the list.
     */
    fun handleState(state: SearchResult) {
        when (state) {
            is SearchResult.EmptyResult -> {
                searchState.reset()
                refreshSearchState()
                refreshAdapter()
            }
            is SearchResult.ErrorResult -> {

            }
        }
    }
}
