/*
 * Shows the user's saved alerts in a swipe-to-refresh list that AlertLogicController fills; the
 * controller reports states through onStateChanged, and they are rendered on the main thread.
 * Selected alert ids live in the view model's selectedIds, and whether any are selected is
 * reported to the SearchListener, while deletion waits for a confirmation dialog. Editing opens
 * AlertEditFragment as a modal under the tag "EditAlertFragment_TAG", and a save pops that modal
 * and reloads the list. A pending deep-link alert is consumed on view creation, resume and refresh
 * by turning its filters' default values into a search query for the listener. The binding exists
 * only between onCreateView and onDestroyView.
 */
package alerts

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adoption.ListItem
import app.alerts.edit.AlertEditListener
import app.alerts.ui.AlertEditFragment
import app.analytics.TrackingEvent
import app.callbacks.AlertFragmentCallbacks
import core.AppContainer
import ui.binding.FavoritePageBinding
import app.error.weak
import app.favorite.ui.AlertsAdapter
import form.FieldValue
import parameter.defaultValue
import items.ItemsListener
import app.livedata.FragmentNavigator.findFragmentByTag
import app.livedata.showModal
import app.state2.ScreenState
import app.state3.ChildPageRefreshable
import app.state3.LogicFragment
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.AlertFrequency
import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import favorites.AlertListView
import favorites.AlertLogicController
import favorites.AlertLogicState
import favorites.AlertLogicState.AlertFailureState
import favorites.AlertLogicState.AlertIdleState
import favorites.AlertLogicState.AlertSuccessState
import ui.navigation.NavigationFragment

class AlertListFragment : LogicFragment<AlertLogicController, AlertListViewModel>(
    AlertListViewModel::class.java
), AlertListView, AlertFragmentCallbacks, ItemsListener, SwipeRefreshLayout.OnRefreshListener,
    AlertEditListener, ChildPageRefreshable {
    /**
     * Pops the edit modal and every entry above it; onAlertSaved passes an index here, so a
     * negative value such as -1 only closes the modal, while 0 or more also re-fetches the list
     * from scratch.
     */
    fun dismissEditDialog(id: Int) {
        // Dismiss the EditAlertFragment
        val fragmentManager = activity?.supportFragmentManager
        fragmentManager?.popBackStack("EditAlertFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        if (id >= 0) {
            getLogicController().fetchAlerts(reset = true)

        }

    }

    /**
     * Keeps the model in the view model so a later frequency choice in onFrequencyChanged knows
     * which alert to update; the NavigationFragment wrapper is what reattachListeners looks up by
     * tag.
     */
    override fun openEditAlert(model: ModelAlert, index: Int) {
        viewModel.alert = model
        val editFragment = AlertEditFragment.newInstance(model, index, this)
        val navigationFragment = NavigationFragment.create(editFragment)

        activity?.supportFragmentManager?.let {
            it.showModal(
                navigationFragment,
                activity,
                "EditAlertFragment_TAG"
            )
        }
    }

    /**
     * Set by create through attachListener; every use goes through a safe call, so selection and
     * search updates do nothing while it is null.
     */
    var listener: SearchListener? by weak()
    /**
     * getBinding throws IllegalStateException when this is null, so view access is only valid from
     * onCreateView until onDestroyView.
     */
    private var binding: FavoritePageBinding? = null
    override fun onItemsLoaded(data: List<ListItem>) {
    }

    /**
     * A pending deep-link alert is checked here as well as in onViewCreated and onRefresh.
     */
    override fun onResume() {
        super.onResume()
        if (AppContainer.state.deepLinks.hasAlert) {
            showInitialAlert()
        }

    }

    fun attachListener(listener: SearchListener) {
        this.listener = listener
    }

    private fun showInitialAlert() {
        val st = AppContainer.state.deepLinks.state
        // Returns without searching when the deep-link state is not an AlertState, even if
        // hasAlert was true.
        val pendingAlert = (st as? ScreenState.AlertState)?.alert ?: return

        applyAlertFilters(pendingAlert)
    }

    private fun applyAlertFilters(alert: ModelAlert) {
        // Clears the deep-link state before searching so the pending alert is consumed here.
        AppContainer.state.deepLinks.state = null
        val filters = alert.filters

        searchWithFilters(filters)

    }

    override fun scrollToTop() {
        getBinding().favoriteList.scrollToPosition(0)
    }

    override fun reloadAlerts() {
        getLogicController().fetchAlerts(reset = true)
    }

    override fun createLogicController(viewModel: AlertListViewModel): AlertLogicController {
        return AlertLogicController(viewModel, AppContainer.services().alertController())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FavoritePageBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    private fun getBinding(): FavoritePageBinding {
        return checkNotNull(binding)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers as listener before the first fetch so its resulting state reaches
        // onStateChanged.
        getLogicController().listener = this
        getLogicController().fetchAlerts()
        getBinding().swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(), R.color.colorPrimary
            )
        )
        getBinding().swipeRefresh.setOnRefreshListener(this)
        if (AppContainer.state.deepLinks.hasAlert) {
            showInitialAlert()
        }
        getBinding().favoriteList.contentDescription = "rvAlerts"
        getBinding().swipeRefresh.contentDescription = "srAlerts"
    }


    override fun onAlertSaved(index: Int) = dismissEditDialog(index)

    override fun onCancelled() {
    }

    override fun onRefresh() {
        getLogicController().fetchAlerts(reset = true)
        if (AppContainer.state.deepLinks.hasAlert) {
            showInitialAlert()
        }
    }

    /**
     * Only a success state rebuilds the list, with a new layout manager and a new adapter over a
     * mutable copy of the alerts. The idle state and unmatched states return before the spinner is
     * stopped, and a failure only stops the spinner.
     */
    fun renderState(state: AlertLogicState) {
        when (state) {
            // The refresh indicator keeps spinning while loading
            AlertIdleState -> return

            is AlertFailureState -> {

            }

            is AlertSuccessState -> {
                getBinding().favoriteList.layoutManager = LinearLayoutManager(
                    requireContext(), LinearLayoutManager.VERTICAL, false
                )

                // Screen tracking happens only when the result carries these params and the
                // fragment still has an activity.
                state.result.xitiParams?.let {
                    activity?.let { activity ->
                        AppContainer.services().tracker().trackEvent(TrackingEvent.XitiScreen(activity, it))
                    }

                }
                viewModel.updateResults(state.result)
                val alertList = state.result.alerts.toMutableList()
                val adapter = AlertsAdapter(
                    alertList, requireContext(), this
                )

                getBinding().favoriteList.adapter = adapter
            }

            else -> return
        }
        getBinding().swipeRefresh.isRefreshing = false
    }

    /**
     * A missing adapter, an empty adapter or a non-linear layout manager all count as top;
     * otherwise only item 0 being the first completely visible row does. If the first fully
     * visible row is 3, or none is fully visible (-1), the result is false.
     */
    override fun isListAtTop(): Boolean {

        if (getBinding().favoriteList.adapter == null) {

            return true
        }

        return if (getBinding().favoriteList.adapter?.itemCount != 0) {
            val layoutManager = getBinding().favoriteList.layoutManager
            val linearLayoutManager = layoutManager as? LinearLayoutManager
            linearLayoutManager?.findFirstCompletelyVisibleItemPosition()?.let {
                it == 0
            } ?: true
        } else {
            true
        }

    }

    /**
     * Walks from the tagged NavigationFragment to its root AlertEditFragment and sets this
     * fragment as its listener again, so save callbacks reach this instance.
     */
    override fun reattachListeners() {
        activity?.let { activity ->
            activity.supportFragmentManager.let { fragmentManager ->
                findFragmentByTag(
                    fragmentManager,
                    "EditAlertFragment_TAG"
                )?.let {

                    (it as? NavigationFragment)?.let {
                        it.getRootFragment()?.let {
                            (it as? AlertEditFragment)?.setListener(this)

                        }
                    }
                }
            }
        }
    }

    /**
     * Moves rendering onto the main thread and drops the state if the fragment is no longer added,
     * because renderState calls getBinding and requireContext.
     */
    override fun onStateChanged(
        controller: AlertLogicController, state: AlertLogicState
    ) {
        activity?.runOnUiThread {
            if (isAdded) {
                renderState(state)
            } else {
                Log.i(
                    "DispatchOnUIThread",
                    "Action not dispatched because fragment is no longer added to its activity"
                )
            }
        }
    }

    override fun isSelected(id: Int): Boolean {
        return viewModel.selectedIds.contains(id)
    }

    /**
     * After a removal, hasSelection is true only if other ids remain: with selectedIds {5},
     * toggling 5 leaves it empty and reports false. Only the toggled row is redrawn.
     */
    override fun toggleSelection(id: Int, position: Int) {
        val hasSelection: Boolean
        if (viewModel.selectedIds.contains(id)) {
            viewModel.selectedIds.remove(id)
            hasSelection = viewModel.selectedIds.isNotEmpty()
        } else {
            viewModel.selectedIds.add(id)
            hasSelection = true
        }
        getBinding().favoriteList.adapter?.notifyItemChanged(position)
        hasSelection.also { listener?.updateSelection(it) }
    }

    override fun onItemSelected(item: ListItem) = onFrequencyChanged(item)

    /**
     * Items that are not an AlertFrequency only close the modal; a frequency applies to the alert
     * stored by openEditAlert, and every row is then redrawn.
     */
    fun onFrequencyChanged(item: ListItem) {

        if (item is AlertFrequency) {
            viewModel.alert?.let {
                getLogicController().updateFrequency(it, item)
                AppContainer.services().tracker().trackEvent(TrackingEvent.FrequencyChanged)
            }
        }
        dismissModal()
        getBinding().favoriteList.adapter?.notifyDataSetChanged()
    }

    fun showDeleteDialog() {
        val labels = AppContainer.services().labelStore()
        val title = labels.localize(StringKeys.DeleteTitle.key)
        val message = labels.localize(StringKeys.DeleteMessage.key)
        val cancel = labels.localize(StringKeys.CancelKeys.key)
        val delete = labels.localize(StringKeys.DeleteConfirm.key)
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title).setMessage(message).setPositiveButton(delete) { _, _ ->
            deleteSelectedAlerts()
        }.setNegativeButton(cancel, null).create().show()
    }


    /**
     * Replaces the list instead of clearing it, so the list handed to removeAlerts is not emptied
     * afterwards.
     */
    private fun deleteSelectedAlerts() {
        getLogicController().removeAlerts(viewModel.selectedIds)
        viewModel.selectedIds = mutableListOf()
        notifySelectionChanged()
    }

    fun dismissModal() {
        // Pops the back stack entry named "Modal" and everything above it.
        activity?.supportFragmentManager?.popBackStack("Modal", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Filters without a default value are dropped, and linkedMapOf keeps the original order: [A
     * with default x, B with none] gives {A=x}. A null list still sends an empty query and still
     * tracks the search.
     */
    override fun searchWithFilters(filters: List<ModelFilter>?) {
        val filterMap = linkedMapOf<ModelFilter, FieldValue>()
        filters?.forEach { filter ->
            filter.defaultValue?.let {
                filterMap[filter] = it
            }
        }
        val query = ModelSearchQuery()
        query.filters = filterMap

        AppContainer.services().tracker().trackEvent(TrackingEvent.AlertSearched)

        listener?.search(query)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    fun notifySelectionChanged() {
        // Reports true while at least one id is selected; right after deleteSelectedAlerts this is
        // false.
        listener?.updateSelection(viewModel.selectedIds.size > 0)
    }

    companion object {
        /**
         * Builds the fragment with its no-arg constructor, then attaches the listener.
         */
        fun create(listener: SearchListener): AlertListFragment {
            return AlertListFragment().also {
                it.attachListener(listener)
            }
        }


    }
}
