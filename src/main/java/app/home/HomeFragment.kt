/*
 * Drives the home screen: rubric carousels, a list of other apps, a search bar with category
 * suggestions, and a location search sized by a slider, each leading to a results screen or a
 * modal. State arrives as UiState values from the view model's LiveData, and onChanged passes them
 * to showUiState on the UI thread. The presenter made in createLogicController answers permission,
 * location and installed-app questions. RubricNavigator runs the rubric selector modal and reports
 * back through onSelectionCompleted and the data source methods. Navigator state is copied into
 * the view model in onDestroyView and rebuilt in onViewCreated when the selector survives
 * recreation. search and onResults read searchView, which only createToolbar assigns.
 */
package app.home

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.core.app.ActivityCompat

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import app.adoption.AdLocation
import app.adoption.DialogContent
import app.adoption.ListItem
import app.adoption.LocationLabel
import app.adoption.PackageInfo
import app.analytics.TrackingEvent
import app.autocomplete.AutoCompleteController
import app.auth.AuthNavigator
import app.catalog.SyncState
import app.dealer.DealerSearchFragment
import app.dealer2.SearchResultsFragment
import core.AppContainer
import app.error.textSource
import app.home.ui.ApplicationsAdapter
import app.home.ui.HomeOurApplicationsAdapterListener
import app.home.ui.RubricAdapter
import app.home.ui.TopRubricAdapter
import eu.fenrifen.mbd.frontend.controllers.home.listeners.HomeViewListener
import app.livedata.ActivityUtils
import app.livedata.FragmentNavigator
import app.main.NavTarget
import app.main.NavigationViewModel
import app.navigation.NavigationListener
import app.navigation.RubricDataSource
import app.navigation.RubricNavigator
import app.notification.NotificationComponentFragment
import app.search.CategoriesCallback
import app.search.SearchClient
import app.state3.Event
import app.state3.FragmentCallbacks
import app.state3.LogicFragment
import app.state3.SplitFragment
import app.strings.StringKeys
import app.ui.ThemedToolbar
import app.ui.card.CardModel
import app.ui.home.AppsItemDecoration
import app.ui.home.HomePresenter
import app.ui.home.RubricItemDecoration
import app.ui.home.RubricType
import recycler.CenterSnapHelper
import ui.binding.HomeBinding
import ui.navigation.NavigationFragment
import comparator2.ComparatorFragment

import eu.fenrifen.mbd.backend.models.ApplicationType
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelRubricFacet
import eu.fenrifen.mbd.backend.models.ModelSearchQuery

import kotlin.jvm.functions.Function2

/**
 * The fragment itself is the listener for the seek bar, editor actions, suggestion results, scroll
 * touches, rubric navigation, adapter clicks and its own UiState stream, so all of these callbacks
 * land on this one instance.
 */
class HomeFragment : LogicFragment<HomePresenter, HomeViewModel>(HomeViewModel::class.java), HomeViewListener,
    SeekBar.OnSeekBarChangeListener, AutoCompleteController.ResultListener, TextView.OnEditorActionListener, TextWatcher, AdapterView.OnItemClickListener,
    NavigationListener, RubricDataSource, View.OnTouchListener, Observer<HomeFragment.UiState>, HomeOurApplicationsAdapterListener, FragmentCallbacks {
    companion object {}
    /**
     * The four states the view model can publish; showUiState handles each one in a single when.
     */
    sealed class UiState {
        object Loading : UiState() {}
        /**
         * The error is not kept as a property, so the dialog in showUiState always shows the same
         * localized message.
         */
        class Failure(error: Error?) : UiState() {}
        /**
         * Holds the four lists that showUiState sends to the carousels and the other-apps list;
         * the getters expose the private constructor values.
         */
        class Content(private val topRubrics: List<ModelRubric>,
            private val momentRubrics: List<ModelRubric>,
            private val mainRubrics: List<ModelRubric>,
            private val otherApps: List<PackageInfo>) : UiState() {
                  fun getTopRubrics(): List<ModelRubric> {
                      return topRubrics
                  }
                  fun getMomentRubrics(): List<ModelRubric> {
                      return momentRubrics
                  }
                  fun getOtherApps(): List<PackageInfo> {
                      return otherApps
                  }
                  fun getMainRubrics(): List<ModelRubric> {
                      return mainRubrics
                  }
              }
        /**
         * Carries a location that showUiState turns into a search sized by the current
         * resultCount.
         */
        class SearchNavigation(val model: AdLocation) : UiState() {}
    }

    private lateinit var searchView: AppCompatAutoCompleteTextView
    /**
     * Scoped to the activity, so tab events posted there reach this fragment.
     */
    private val navigationViewModel: NavigationViewModel by activityViewModels()
    /**
     * Assigned either in openRubricSelector or when onViewCreated restores it; onDestroyView
     * checks isInitialized because neither path may have run.
     */
    private lateinit var rubricSelectorControllerVar: RubricNavigator
    private lateinit var loginController: AuthNavigator
    private var _binding: HomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: HomeBinding get() = _binding!!
    private val largeResultCount = 200
    private val mediumResultCount = 20
    private val smallResultCount = 40
    /**
     * Starts at 40 and is replaced by onProgressChanged; it is passed to requestLocation and
     * LocationLabel as the number of results to ask for.
     */
    private var resultCount = smallResultCount
    private var clearButton: ImageView? = null
    private var suggestionAdapter: ArrayAdapter<String>? = null
    /**
     * Backs the adapter built in createToolbar; onResults replaces it with the latest suggestion
     * titles.
     */
    private var suggestions: List<String> = ArrayList<String>()
    /**
     * Runs SuggestionSearch for the text passed to scheduleSearch and delivers the results to
     * onResults.
     */
    private val suggestionController = AutoCompleteController()

    override fun createLogicController(viewModel: HomeViewModel): HomePresenter {
        // Passing this fragment as permission handler lets the presenter call
        // onPermissionsRequired.
        return HomePresenter(viewModel, permissionHandler = this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginController = AuthNavigator(context = requireContext())
        activity?.let { AppContainer.services().tracker().trackEvent(TrackingEvent.ScreenView(it)) }
        // Only after recreation: if the selector modal is still in the activity's fragment
        // manager, a new navigator is rebuilt from the level, ids and sections saved in
        // onDestroyView and reattached, so its callbacks reach this new instance rather than the
        // destroyed one.
        savedInstanceState?.let {
            activity?.supportFragmentManager?.let { fragmentManager ->
                FragmentNavigator.findFragmentByTag(fragmentManager, "HomeFragment_RUBRIC_SELECTOR_TAG")?.let {
                    (it as? NavigationFragment)?.let { fragment ->
                        rubricSelectorControllerVar = RubricNavigator(rootRubric = null, allowFallback = true)
                        rubricSelectorControllerVar.dataSource = this
                        rubricSelectorControllerVar.selectionLevel = viewModel.selectedPosition
                        rubricSelectorControllerVar.sequence = viewModel.selectedIds.toMutableList()
                        rubricSelectorControllerVar.sections = viewModel.items.toMutableList()
                        rubricSelectorControllerVar.listener = this
                        rubricSelectorControllerVar.attachRootFragment(fragment)
                    }
                }
            }
        }
        // Every state pushed to the view model's LiveData reaches onChanged while the view is
        // alive.
        viewModel.getLiveData().observe(viewLifecycleOwner, this)
        navigationViewModel.homeNavigation.observe(viewLifecycleOwner, object : Observer<Event<NavTarget>> {
            override fun onChanged(t: Event<NavTarget>?) {
                t?.let {
                    it.content?.let {
                        // Runs only when the event carries non-null content.
                        handleUiEvent(it)
                    }
                }
            }
        })
        // Touching the scroll view hides the keyboard through onTouch, which does not consume the
        // event.
        binding.scrollView.setOnTouchListener(this)
        val syncState = SyncState.Idle
        // Localized items-count label, used as the suffix of each count text below.
        val itemCountKey = AppContainer.services().labelStore().localize(StringKeys.ItemsCountKey.key, syncState)


        suggestionController.setListener(this)

        binding.sortButton.text = AppContainer.services().labelStore().localize(StringKeys.SortLabelKey.key)
        binding.filtersButton.text = AppContainer.services().labelStore().localize(StringKeys.FilterButtonKey.key)
        // The formatted text, for example "40 <label>", is itself passed through localize.
        binding.resultCountTextView.text = AppContainer.services().labelStore().localize(String.format("%d %s",
            smallResultCount, itemCountKey))
        binding.mediumCountTextView.text = AppContainer.services().labelStore().localize(key = String.format("%d %s",
            mediumResultCount, itemCountKey), syncState)
        binding.largeCountTextView.text = AppContainer.services().labelStore().localize(key = String.format("%d %s",
            largeResultCount, itemCountKey), syncState)
        binding.locationButton.text = AppContainer.services().labelStore().localize(StringKeys.SearchLabels.key)
        binding.topRubriquesTextView.text = AppContainer.services().labelStore().localize(StringKeys.TopRubricsTitleKey.key)
        binding.rubriquesMomentTextView.text = AppContainer.services().labelStore().localize(StringKeys.MomentRubricsTitleKey.key)
        binding.otherAppsTitleTextView.text = AppContainer.services().labelStore().localize(StringKeys.OtherAppsTitleKey.key)
        // Loading is shown before publishState is called, so the screen starts from a known state
        // whatever the presenter pushes next.
        showUiState(UiState.Loading)
        getLogicController().publishState()
        // Granted and location on gives requestLocation with resultCount. Granted but off shows
        // the location-source settings dialog. Not granted either shows the app-details dialog,
        // once the user has refused for good, or requests permissions.
        binding.locationButton.setOnClickListener {
            AppContainer.services().tracker().trackEvent(TrackingEvent.LocationButtonClick)
            if (getLogicController().isLocationPermissionGranted(view.context)) {
                if (getLogicController().isLocationEnabled(view.context)) {
                    getLogicController().requestLocation(view.context, index = resultCount)
                } else {
                    showLocationSettingsDialog(isAndroidVersionHigherThanQ = true)
                }
                context?.let {
                    // A granted permission resets the refusal flag, so a later revocation asks
                    // again before sending the user to settings.
                    viewModel.setFlag(it, "neverAskAgainClicked", false)
                }
            } else {
                context?.let {
                    if (viewModel.getFlag(it, "neverAskAgainClicked", defaultValue = false)) {
                        showLocationSettingsDialog(isAndroidVersionHigherThanQ = false)
                    } else {
                        // Request code 11 is the one onRequestPermissionsResult matches.
                        requestPermissions(getLogicController().getRequiredPermissions(), 11)
                    }
                }
            }
        }
        // The listener is attached before the progress is set, so moving from 0 to 1 runs
        // onProgressChanged and gives resultCount 1*20+20 = 40; max 9 then bounds counts to
        // 20..200.
        binding.seekBar.setOnSeekBarChangeListener(this)
        binding.seekBar.progress = 1
        binding.seekBar.max = 9
        listenNotificationRequest()
        // The deep link is handled once; handlePendingNotification clears it afterwards.
        if (viewModel.hasDeepLinkHome()) {
            handlePendingNotification()
        }
    }

    /**
     * With true the system location-source settings open; with false this app's details page
     * opens, where a refused permission can be granted by hand. "%site%" in the message becomes
     * the application's display name.
     */
    private fun showLocationSettingsDialog(isAndroidVersionHigherThanQ: Boolean) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(AppContainer.services().labelStore().localize(StringKeys.TitleKey.key)).setMessage(AppContainer.services().labelStore().localize(
            StringKeys.LocationSettingsMessageKey.key).replace("%site%", AppContainer.services().configuration().applicationType.getDisplayName())).setCancelable(false)
            .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.SettingsButtonKey.key)) { dialog, _ ->
            if (isAndroidVersionHigherThanQ) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } else {
                context?.let {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", it.packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            }
        }.setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.CancelButtonKey.key)) { dialog, _ ->
            dialog.cancel()
        }
        builder.create().show()
    }

    private fun handleUiEvent(target: NavTarget) {
        // Only tab reselection is handled: with a back stack it returns to the root, otherwise it
        // scrolls the home list to the top.
        when (target) {
            is NavTarget.TabSelected -> if (hasBackStack()) popBackStackToRoot() else scrollToTop()
            else -> {}
        }
    }

    /**
     * False when the fragment is detached, has no parent, or the parent's manager has no entries.
     */
    private fun hasBackStack(): Boolean = isAdded && parentFragment?.let { it.parentFragmentManager.backStackEntryCount != 0 } == true

    private fun scrollToTop() {
        binding.scrollView.fullScroll(View.FOCUS_UP)
    }

    private fun popBackStackToRoot() {
        if (!isAdded) return
        val fm = parentFragment ?: return
        // Popping entry 0 inclusively removes every entry from the first one up;
        // getBackStackEntryAt(0) needs a non-empty stack, which hasBackStack checks before this is
        // reached.
        val entry = fm.parentFragmentManager.getBackStackEntryAt(0)
        fm.parentFragmentManager.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Only the first result is checked. A grant requests location. A denial for which the system
     * no longer shows a rationale marks the refusal as final and returns early, so the reset below
     * does not undo it. Any other denial clears the flag.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 11) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                context?.let {
                    getLogicController().requestLocation(it, resultCount)
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), getLogicController().getRequiredPermissions()[0])) {
                context?.let {
                    viewModel.setFlag(it, "neverAskAgainClicked", true)
                }
                return
            }
            context?.let {
                viewModel.setFlag(it, "neverAskAgainClicked", false)
            }
        }
    }

    private fun handlePendingNotification() {
        // The confirmation dialog shows only if the destination has one, while the deep link is
        // cleared either way so it does not fire again.
        viewModel.getHomeDestination()?.confirmation?.let {
            showNotificationComponent(it)
        }
        viewModel.clearDeepLink()
    }

    private fun showNotificationComponent(it: DialogContent) {
        // The request key is the one listenNotificationRequest listens on, which is how the modal
        // gets closed.
        val notificationFragment = NotificationComponentFragment.newInstance(it, "HomeFragment_NOTIFICATION_REQUEST_KEY")
        activity?.supportFragmentManager?.let { fragmentManager ->
            FragmentNavigator.showModal(fragmentManager,
                fragment = notificationFragment,
                activity = activity,
                tag = "NotificationComponentFragment_TAG",
                isFullScreenSize = false)
        }
    }

    private fun listenNotificationRequest() {
        // When the notification modal posts a result under this key, the modal is popped by its
        // tag; the listener ends with the view's lifecycle.
        activity?.supportFragmentManager?.setFragmentResultListener("HomeFragment_NOTIFICATION_REQUEST_KEY", viewLifecycleOwner) { requestKey, result -> activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE) }
    }

    fun showUiState(state: UiState) {
        when (state) {
            is UiState.Loading -> {
                print("Loading")
            }
            is UiState.Failure -> {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(AppContainer.services().labelStore().localize(StringKeys.TitleKey.key)).setMessage(AppContainer.services().labelStore().localize(StringKeys.MessageKey.key))
                builder.setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.PositiveButtonKey.key), null)
                builder.show()
            }
            is UiState.Content -> {
                showMainRubrics(state.getMainRubrics())
                showTopRubrics(state.getTopRubrics())
                showMomentRubrics(state.getMomentRubrics())
                // Adapter items need a context, so the other-apps list is skipped while detached.
                context?.let { context ->
                    showOtherApps(getLogicController().toAdapterItems(state.getOtherApps(), context))
                }
            }
            is UiState.SearchNavigation -> {
                // The location from the state is paired with the slider's current count, for
                // example 100 after moving the slider to step 4.
                val searchQuery = ModelSearchQuery(location = LocationLabel(state.model, resultCount), sort = null)
                search(searchQuery)
            }
        }
    }

    /**
     * Only ModelRubric items react. -700 opens the comparator after login, -600 the dealer
     * results, -500 and -400 a search in their catalog, and 25 searches on the rubric itself. Any
     * other id opens the selector rooted at the rubric read from the repository, which may be
     * null.
     */
    override fun onRubricClick(rubric: ListItem, position: Int) {
        when (rubric) {
            // Special rubric types open dedicated screens instead of the rubric selector
            is ModelRubric -> when (rubric.id) {
                    -700 -> activity?.let { activitySafe ->
                        loginController.requireLogin(activitySafe.supportFragmentManager, activitySafe) {
                            openComparator()
                        }
                    }
                    -600 ->  openDealersResults()
                    -500 -> search(ModelSearchQuery(catalog = CatalogType.SEARCH))
                    -400 -> search(ModelSearchQuery(catalog = CatalogType.RENTAL))
                    25 -> search(ModelSearchQuery(rubric = rubric))
                    else -> openRubricSelector(AppContainer.repositories().rubricRepo.getRubric(rubric.id))
                }
        }
    }

    /**
     * Nothing happens without a context. Tablets show all panes of the split and phones only the
     * master. The split is added to the grandparent fragment's container, pushed on its back
     * stack, and made primary so back presses go to it first.
     */
    private fun openDealersResults(){
        context?.let {
            val splitMode = if (AppContainer.services().device().isTablet()) SplitFragment.Mode.AllVisible else SplitFragment.Mode.Master
            val dealer =  DealerSearchFragment.newInstance()
            val nav = NavigationFragment.create(dealer)
            val split = SplitFragment.newInstance(initialMode = splitMode, masterFragment = nav)
            parentFragment?.parentFragmentManager?.beginTransaction()?.add(com.mbdiffusion.agriaffaires.R.id.host_master_container,
                split,
                "DealersResultsFragment_TAG")?.addToBackStack(null)?.setPrimaryNavigationFragment(split)?.commit()
        }
    }

    /**
     * The comparator is wrapped in a NavigationFragment so it has its own navigation stack inside
     * the modal.
     */
    private fun openComparator() {
        val comparator = NavigationFragment.create(ComparatorFragment.newInstance())
        activity?.supportFragmentManager?.let { fragmentManager ->
            FragmentNavigator.showModal(fragmentManager = fragmentManager,
                fragment = comparator,
                activity = activity,
                tag = "ComparatorFragment_TAG")
        }
    }


    private fun openRubricSelector(rubric: ModelRubric?) {
        // A fresh navigator replaces any earlier one. The modal tag is the one onViewCreated and
        // onSelectionCompleted look up.
        rubricSelectorControllerVar = RubricNavigator(rootRubric = rubric, allowFallback = true)
        rubricSelectorControllerVar.listener = this
        rubricSelectorControllerVar.dataSource = this
        val fragment = rubricSelectorControllerVar.createRootFragment()
        activity?.supportFragmentManager?.let { fragmentManager ->
            FragmentNavigator.showModal(fragmentManager = fragmentManager,
                fragment = fragment,
                activity = activity,
                tag = "HomeFragment_RUBRIC_SELECTOR_TAG")
        }
    }

    override fun onApplicationClick(position: Int) = onSiteClick(position)

    /**
     * The int is passed to the presenter's getApp; a null result or a missing context shows
     * nothing.
     */
    fun onSiteClick(packageAsInt: Int) {
        context?.let {
            getLogicController().getApp(packageAsInt)?.let { app ->
                showSiteDialog(app, getLogicController().isAppInstalled(app.packageName, it))
            }
        }
    }

    /**
     * Results may arrive off the main thread, so the work is posted to it and dropped if the
     * fragment is detached. Items without a title are skipped, and a new adapter replaces the old
     * one each time.
     */
    override fun onResults(data: List<ListItem>) {
        activity?.runOnUiThread {
            if (isAdded) {
                context?.let { context ->
                    val suggestions = arrayListOf<String>().apply { data.forEach { p -> p.title?.let { add(it) } } }
                    val adapter     = ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, suggestions)
                    searchView.setAdapter(adapter)
                    this.suggestions = arrayListOf<String>().apply { data.forEach { p -> p.title?.let { add(it) } } }
                    adapter.notifyDataSetChanged()
                }
            } else {
                Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }

    override fun onPermissionsRequired(necessaryPermissions: Array<String>) {
        // Uses the same request code 11, so results go through onRequestPermissionsResult.
        requestPermissions(necessaryPermissions, 11)
    }

    override fun onSearch(query: ModelSearchQuery) = search(query)

    /**
     * The suggestion dropdown and keyboard are closed before the results split is added, placed
     * the same way as in openDealersResults but without a tag. searchView must already be set by
     * createToolbar.
     */
    fun search(query: ModelSearchQuery) {
        searchView.dismissDropDown()
        activity?.let {
            ActivityUtils.hideKeyboard(it)
        }
        val results = SearchResultsFragment.newInstance(query)
        context?.let {
            val splitMode = if (AppContainer.services().device().isTablet()) SplitFragment.Mode.AllVisible else SplitFragment.Mode.Master
            val nav = NavigationFragment.create(results)
            val split = SplitFragment.newInstance(initialMode = splitMode, masterFragment = nav)
            parentFragment?.parentFragmentManager?.beginTransaction()?.add(com.mbdiffusion.agriaffaires.R.id.host_master_container,
                split)?.addToBackStack(null)?.setPrimaryNavigationFragment(split)?.commit()
        }
    }

    /**
     * Any editor action searches, even with empty text, and returning true consumes it so the
     * default action does not run.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val text = v?.text?.toString() ?: ""
        search(ModelSearchQuery(fullText = text))
        AppContainer.services().tracker().trackEvent(TrackingEvent.SearchSubmit)
        return true
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selectedSuggestion = parent?.getAdapter()?.getItem(position)
        if (selectedSuggestion is String)  {
            search(ModelSearchQuery(fullText = selectedSuggestion))
        }
        // Tracked even when the clicked item is not a String and no search starts.
        AppContainer.services().tracker().trackEvent(TrackingEvent.SuggestionClick)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val label = AppContainer.services().labelStore().localize(key = StringKeys.ItemsCountKey.key, capitalizationType = SyncState.Idle)
        // Seek bar steps map to result counts of 20, 40, ... 200
        resultCount = progress * 20 + 20
        binding.resultCountTextView.text = String.format("%d  %s", resultCount, label)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Every change schedules a new suggestion search. The clear button is hidden only while the
     * field is empty.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        suggestionController.setSearchFunction(SuggestionSearch)
        suggestionController.scheduleSearch(text.toString())
        clearButton?.visibility = if (text.toString().isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = HomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Navigator state is saved before the view goes away so onViewCreated can rebuild the
        // selector; binding is nulled last so super still sees the view.
        if (::rubricSelectorControllerVar.isInitialized) {
            viewModel.selectedPosition = rubricSelectorControllerVar.selectionLevel
            viewModel.selectedIds = rubricSelectorControllerVar.sequence
            viewModel.items = rubricSelectorControllerVar.sections
        }
        super.onDestroyView()
        _binding = null
    }

    override fun onChanged(t: UiState?) {
        // Posted to the main thread and dropped once the fragment is detached; a null state is
        // ignored.
        activity?.runOnUiThread {
            if (isAdded) {
                t?.let { showUiState(it) }
            } else {
                Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }

    override fun availableWidth(adapter: RecyclerView.Adapter<*>): Int = getAdapterWidth(adapter)

    /**
     * The recycler is found by comparing adapters. If it is unknown or not yet laid out (width 0),
     * the full screen width is used instead.
     */
    fun getAdapterWidth(adapter: RecyclerView.Adapter<*>): Int {
        val recyclerView: RecyclerView? = when (adapter) {
            binding.rvMainRubriques.adapter -> binding.rvMainRubriques
            binding.rvTopRubriques.adapter -> binding.rvTopRubriques
            binding.rvRubriquesMoment.adapter -> binding.rvRubriquesMoment
            else -> null
        }

        var width = recyclerView?.width ?: 0
        if (width == 0) {
            width = Resources.getSystem().getDisplayMetrics().widthPixels
        }
        return width
    }

    private fun showMomentRubrics(momentRubrics: List<ModelRubric>) {
        binding.rvRubriquesMoment.apply {
            layoutManager = LinearLayoutManager(this@HomeFragment.context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = TopRubricAdapter(momentRubrics, this@HomeFragment, RubricType.Moment)
            binding.rvRubriquesMoment.adapter = adapter
            CenterSnapHelper().attachToRecyclerView(binding.rvRubriquesMoment)
            addItemDecoration(AppsItemDecoration(requireContext()))
        }
        // The carousel and its title are hidden together when the list is empty.
        binding.rvRubriquesMoment.visibility = if (momentRubrics.isNotEmpty()) View.VISIBLE else View.GONE
        binding.rubriquesMomentTextView.visibility = if (momentRubrics.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun showTopRubrics(topRubrics: List<ModelRubric>) {
        binding.rvTopRubriques.apply {
            layoutManager = LinearLayoutManager(this@HomeFragment.context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = TopRubricAdapter(topRubrics, this@HomeFragment, RubricType.Top)
            binding.rvTopRubriques.adapter = adapter
            CenterSnapHelper().attachToRecyclerView(binding.rvTopRubriques)
            addItemDecoration(AppsItemDecoration(requireContext()))
        }
        // Same rule as the moment rubrics: an empty list hides both the carousel and its title.
        binding.rvTopRubriques.visibility = if (topRubrics.isNotEmpty()) View.VISIBLE else View.GONE
        binding.topRubriquesTextView.visibility = if (topRubrics.isNotEmpty()) View.VISIBLE else View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        activity?.let {
            ActivityUtils.hideKeyboard(it)
        }
        // Returning false lets the scroll view still handle the touch after the keyboard is
        // hidden.
        return false
    }

    private fun showSiteDialog(app: PackageInfo, isInstalled: Boolean) {
        // The first "%site%" becomes the other app's name and any later ones become this
        // application's display name.
        val message = AppContainer.services().labelStore().localize(StringKeys.SiteMessageKey.key)
            .replaceFirst("%site%", app.name).replace("%site%", AppContainer.services().configuration().applicationType.getDisplayName())
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(AppContainer.services().labelStore().localize(StringKeys.SiteDialogTitleKey.key)).setMessage(message).setCancelable(false)
            .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.PositiveButtonKey.key)) { dialog, _ ->
            if (isInstalled) {
                launchPackage(app.packageName)
            } else {
                openPlayStore(app.packageName)
            }
            dialog.cancel()
        }.setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.CancelButtonKey.key)) { dialog, _ ->
            dialog.cancel()
        }
        builder.show()
    }

    private fun openPlayStore(packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        try {
            startActivity(intent)
        } catch (e: Exception) {
            val intent1 = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            startActivity(intent1)
        }
    }

    private fun showOtherApps(apps: List<CardModel>) {
        binding.rvApps.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = ApplicationsAdapter(apps, this)
        binding.rvApps.adapter = adapter
        CenterSnapHelper().attachToRecyclerView(binding.rvApps)
        binding.rvApps.addItemDecoration(RubricItemDecoration(requireContext()))
        // An empty list hides both the title and the carousel.
        if (apps.isEmpty()) {
            binding.otherAppsTitleTextView.visibility = View.GONE
            binding.rvApps.visibility = View.GONE
        } else {
            binding.otherAppsTitleTextView.visibility = View.VISIBLE
            binding.rvApps.visibility = View.VISIBLE
        }
    }

    private fun showMainRubrics(mainRubrics: List<ModelRubric>) {
        binding.rvMainRubriques.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Unlike the other carousels, the main rubrics keep their visibility and get no snap
        // helper or decoration.
        val adapter = RubricAdapter(mainRubrics, this)
        binding.rvMainRubriques.adapter = adapter
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        // The navigation icon is removed and the search bar is inflated into the toolbar. A
        // threshold of 1 shows suggestions after one character.
        val toolbar = super.createToolbar(context)
        toolbar.navigationIcon = null
        layoutInflater.inflate(com.mbdiffusion.agriaffaires.R.layout.menu_item_search_bar_clear, toolbar, true)
        searchView = toolbar.findViewById<AppCompatAutoCompleteTextView>(com.mbdiffusion.agriaffaires.R.id.searchBarSearch)!!
        searchView.hint = AppContainer.services().labelStore().localize(StringKeys.SearchLabels.key)
        searchView.setThreshold(1)
        searchView.setOnEditorActionListener(this)
        searchView.onItemClickListener = this
        searchView.post {
            // The text watcher is attached in a posted task, so text changes made before that task
            // runs do not trigger suggestion searches.
            searchView.addTextChangedListener(this)
        }
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, suggestions)
        suggestionAdapter = adapter
        searchView.setAdapter(adapter)
        clearButton = toolbar.findViewById(com.mbdiffusion.agriaffaires.R.id.clearTextImageView)
        // Clearing the text and sending a synthetic down and up tap at (0, 0) puts the field back
        // into an active, focused state.
        clearButton?.setOnClickListener {
            searchView.text.clear()
            with(searchView) {
                requestFocus()
                dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0))
                dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0f, 0.0f, 0))
            }
        }
        return toolbar
    }

    override fun onSelectionCompleted(controller: RubricNavigator, sequence: List<Int>, info: Pair<String, String>?) {
        // Uses the last id of the sequence; an empty sequence does nothing. The selector modal is
        // closed before the search, and the info pair, when present, becomes the query's facet.
        sequence.lastOrNull()?.toInt()?.let { rubricId ->
            activity?.supportFragmentManager?.popBackStack("HomeFragment_RUBRIC_SELECTOR_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            AppContainer.repositories().rubricRepo.getRubric(rubricId)?.let { rubric ->
                val query = if (info == null) ModelSearchQuery(rubric = rubric) else ModelSearchQuery(rubric = rubric, facet = info)
                search(query)
            }
        }
    }

    /**
     * Children come straight from the rubric repository for the given parent id.
     */
    override fun getMainRubrics(controller: RubricNavigator, parentId: Int?): List<ModelRubric>? = AppContainer.repositories().rubricRepo.getChildren(parentId)

    override fun getFacets(controller: RubricNavigator, rubricId: Int?): List<ModelRubricFacet>? = AppContainer.repositories().rubricRepo.getFacets(rubricId)

    override fun getTitle(context: Context): String = AppContainer.services().labelStore().localize(StringKeys.ScreenTitleKey.key)

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Adapts the client's category request to the controller's (items, error) callback: null
     * categories become an empty list and the error is passed on unchanged.
     */
    private object SuggestionSearch : (String, (List<ListItem>, Error?) -> Unit) -> Unit {
        override operator fun invoke(string: String, block: (List<ListItem>, Error?) -> Unit) {
            AppContainer.services().searchClient().requestCategories(string, object : CategoriesCallback {
                override fun onCategoriesLoaded(client: SearchClient, categories: List<String>?, e: Error?) {
                    block(categories?.map { it.textSource() } ?: emptyList(), e)
                }
            })
        }
    }

    /**
     * While scrolled down, back scrolls to the top and is consumed; at the top or when detached it
     * is not handled here.
     */
    override fun onBackPressed(): Boolean {
        if (!isAdded) return false
        if (!isAtTop()) {
            scrollToTop()
            return true
        }
        return false
    }

    private fun isAtTop(): Boolean {
        val scrollY = binding.scrollView.scrollY
        return scrollY == 0
    }

    /**
     * Does nothing when the package has no launch intent.
     */
    private fun launchPackage(packageName: String) {
        (activity?.packageManager?.getLaunchIntentForPackage(packageName))?.let { startActivity(it) }
    }
}
