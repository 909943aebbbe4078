/*
 * Shows the first step of a quotation request: a list of form parameters that the user fills in
 * before moving on. The data comes from a ParameterViewModel shared with the parent fragment. When
 * a list loads, it is handed to a ParameterPresenter, and a RequestQuotationAdapter then draws it.
 * The toolbar's next item asks the presenter to finish the selection, and the view model answers
 * with a NavigateToStep event that opens step 2 with this fragment as its listener. Help requests
 * open either a small notification modal or a big FenvaVelFragment modal, and the fragment result
 * listeners registered here pop them again.
 */
package app.quotation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.adoption.DialogContent
import app.adoption.FormField
import ads.ItemSpacingDecoration
import core.AppContainer
import app.error.weak
import app.failedstate.FailedState
import app.failedstate.FailedStateListener
import form.FieldModel
import form.FieldValue
import app.filter.DetailItemFactory
import app.filter.ParameterPresenter
import app.filter.SelectionHost
import app.fenvavel.FenvaVelFragment
import base.ActivityHost
import app.livedata.FragmentNavigator
import app.notification.NotificationComponentFragment
import app.state3.BaseFragment
import app.state3.Resource
import app.strings.StringKeys
import app.text.TextFragment
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.FenvaVelType
import ui.binding.RequestQuotationStep1Binding
import ui.navigation.NavigationFragment
import quotation.RequestQuotationListener

class RequestQuotationStep1Fragment : BaseFragment(), RequestQuotationAdapter.RequestQuotationAdapterListener,
    QuotationFormHost, FailedStateListener, Observer<Resource<ParameterListEvent>>, Toolbar.OnMenuItemClickListener,
    RequestQuotationStep2Listener {

    /**
     * Kept as a fragment field, so it outlives view recreation; onRefresh and bindItems point it
     * back at this fragment.
     */
    private var parameterPresenter = ParameterPresenter()
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: RequestQuotationStep1Binding? = null
    private var adapter: RequestQuotationAdapter? = null
    var listener: RequestQuotationListener? by weak()
    /**
     * Created in createToolbar and null before that, which is why the isLoaded observer uses safe
     * calls.
     */
    private var nextButton: MenuItem? = null

    private fun getBinding() = binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) showLoading() else hideLoading()
        }
        // Alpha 0xFF is 255 (opaque) and 0x80 is 128, roughly half.
        viewModel.isLoaded.observe(viewLifecycleOwner) { buttonNextEnabled ->
            // The next icon is dimmed while the button is disabled
            val alpha = if (buttonNextEnabled) 0xFF else 0x80
            nextButton?.isEnabled = buttonNextEnabled
            nextButton?.icon?.alpha = alpha
        }
        // This fragment is the observer itself; onChanged forwards non-null data to renderState.
        viewModel.parameterList.observe(viewLifecycleOwner, this)
        viewModel.navigation.observe(viewLifecycleOwner) { it?.getContentIfNotHandled()?.let { action -> handleAction(action) } }
        // Loads only on first creation; after recreation the parent-scoped view model still holds
        // its state and redelivers the last values.
        if (savedInstanceState == null) viewModel.load()
        registerModalListeners()
        setupErrorView()
    }

    /**
     * Scoped to the parent fragment, so every child using this owner shares one instance. If
     * arguments is null, requireNotNull throws; if the key is absent, getInt yields 0.
     */
    private val viewModel: ParameterViewModel by viewModels(ownerProducer = { requireParentFragment() }) {
        ParameterViewModel.ParameterViewModelFactory(
            requireNotNull(arguments?.getInt(AD_ID))
        )
    }

    /**
     * Any other NavigationEvent is ignored.
     */
    private fun handleAction(action: NavigationEvent) {
        if (action is NavigationEvent.NavigateToStep) {
            showStep2(action.id)
        }
    }

    /**
     * Pops the top entry of the controller's child back stack, but only while a fragment with the
     * loading tag exists.
     */
    private fun hideLoading() {
        controller?.apply {
            if (childFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") != null)
                childFragmentManager.popBackStack()
        }
    }

    private fun renderState(eventType: ParameterListEvent) {
        when (eventType) {
            is ParameterListEvent.LoadFailed -> {
                getBinding().recycler.visibility = View.GONE
                getBinding().failedState.visibility = View.VISIBLE
                // Resets the retry view's clicked state so the user can retry again.
                getBinding().failedState.setClicked(false)
            }
            is ParameterListEvent.ParameterListLoaded -> {
                // The presenter gets its data before the adapter that reads it is built.
                bindItems(eventType.parameters, eventType.values)
                setupRecycler()
                getBinding().recycler.visibility = View.VISIBLE
                getBinding().failedState.visibility = View.GONE
            }
        }
    }

    override fun onScrollRequested(position: Int) = getBinding().recycler.scrollToPosition(position)

    /**
     * Before the first loaded event, adapter is null and this returns Unit.
     */
    override fun refreshAdapter()= adapter?.notifyDataSetChanged() ?: Unit

    override fun getTitle(context: Context) =
        AppContainer.services().labelStore().localize(StringKeys.RequestQuotationTitle.key)

    /**
     * Rewires state the fragment holds only in memory: the presenter's view and activity, the
     * current parameter from the view model, and the listener of a step 2 fragment already present
     * under its tag.
     */
    override fun onRefresh() {
        parameterPresenter.setView(this)
        parameterPresenter.reattach(activity)
        parameterPresenter.setCurrentParameter(viewModel.selectedItemType)
        val step2Fragment =
            controller?.childFragmentManager?.let {
                FragmentNavigator.findFragmentByTag(it, "RequestQuotationStep2Fragment_TAG")
            } as? RequestQuotationStep2Fragment
        step2Fragment?.listener = this
    }

    /**
     * Position indexes the presenter's visible parameters. The selected type is stored even when
     * the activity is not an ActivityHost and no selection opens.
     */
    override fun onItemClicked(position: Int) {
        parameterPresenter.visibleParameters[position].let { parameter ->
            viewModel.setSelectedItemType(parameter)
            (activity as? ActivityHost)?.let {
                parameterPresenter.openSelectionFor(
                    it,
                    parameter
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RequestQuotationStep1Binding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * Adds the single next item to the toolbar menu and routes its clicks to onMenuItemClick.
     */
    override fun createToolbar(context: Context) =
        super.createToolbar(context).apply {
            nextButton =
                menu.add(Menu.NONE, 0, Menu.NONE, "")
            nextButton?.icon = ContextCompat.getDrawable(context, 2131165317)
            nextButton?.icon?.setTint(ContextCompat.getColor(context, R.color.white))
            nextButton?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            this.setOnMenuItemClickListener(this@RequestQuotationStep1Fragment)
        }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item) {
            nextButton -> {
                // The value returned by finishSelection becomes the step id that NavigateToStep
                // later carries to showStep2.
                viewModel.navigateToStep(parameterPresenter.finishSelection())
                true
            }
            else -> false
        }
    }

    /**
     * Back navigation is refused while this step is shown.
     */
    override fun allowsBackNavigation() = false

    private fun setupErrorView() {
        getBinding().failedState.setListener(this)
        getBinding().failedState.setFailedState(
            FailedState(
                AppContainer.services().labelStore().localize(StringKeys.Retry.key),
                R.drawable.ic_retry
            )
        )
    }

    override fun onRetry() = viewModel.retry()

    /**
     * Step 2 is added to the controller under the same tag that onRefresh searches, so its
     * listener can be reattached later.
     */
    private fun showStep2(position: Int) {
        RequestQuotationStep2Fragment.newInstance(position).also {
            it.listener = this
            controller?.addChildFragment(it, "RequestQuotationStep2Fragment_TAG")
        }
    }

    /**
     * The tag check keeps repeated loading events from stacking several loading fragments.
     */
    private fun showLoading() {
        controller?.let {
            if (it.childFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") == null) {
                it.showLoadingFragment(
                    TextFragment.newInstance(null),
                    "NOTIFICATION_LOADING_FRAGMENT_TAG"
                )
            }
        }
    }

    override fun onButtonClicked() {
    }

    /**
     * The map keeps field order because it is a LinkedHashMap.
     */
    private fun bindItems(
        it: List<FormField>,
        fieldValueMap: LinkedHashMap<FieldModel, FieldValue>
    ) {
        parameterPresenter.setData(it, fieldValueMap)
        parameterPresenter.setView(this)
    }

    override fun onOptionSelected(field: FieldValue?, item: FieldModel) =
        viewModel.setParameterValue(field, item)

    /**
     * Runs on every ParameterListLoaded event and builds a fresh adapter over the presenter each
     * time.
     */
    private fun setupRecycler() {
        adapter = RequestQuotationAdapter(parameterPresenter, DetailItemFactory(), this)
        getBinding().recycler.layoutManager = LinearLayoutManager(context)
        getBinding().recycler.adapter = adapter
        getBinding().recycler.addItemDecoration(ItemSpacingDecoration(55, requireContext()))
    }

    fun onAddItem(parameter: FieldModel) = viewModel.setSelectedItemType(parameter)

    /**
     * A parameter chosen elsewhere is stored the same way as an added item: as the view model's
     * selected type.
     */
    override fun onParameterSelected(parameter: FieldModel) = onAddItem(parameter)

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops views from being held after the view is destroyed.
        binding = null
    }

    /**
     * Step 2 completion is passed on to the listener only if one is set.
     */
    override fun onStep2Completed() {
        listener?.onRequestSent()
    }

    /**
     * The last list state renders on each new view too (after a rotation no load runs). A null
     * result leaves the view as is.
     */
    override fun onChanged(result: Resource<ParameterListEvent>?) =
        result?.data?.let { renderState(it) } ?: Unit

    override fun getModalHost() = activity as? ActivityHost

    /**
     * Returns null once the fragment is detached, so callers cannot reach a manager that is no
     * longer usable.
     */
    override fun getFragmentManagerIfAttached() = if (isAdded) childFragmentManager else null

    /**
     * Both listeners are tied to viewLifecycleOwner and end with the view. The big-modal key pops
     * only the top entry. The small-modal key pops back to the NotificationComponentFragment_TAG
     * entry and removes that entry too.
     */
    private fun registerModalListeners() {
        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_BIG_MODAL",
            viewLifecycleOwner
        ) { _, _ -> activity?.supportFragmentManager?.popBackStack()
        }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_SMALL_MODAL_KEY",
            viewLifecycleOwner
        ) { _, _ -> activity?.supportFragmentManager?.popBackStack(
            "NotificationComponentFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        }
    }

    /**
     * The argument order is swapped on purpose: message becomes helpText and title becomes
     * helpName.
     */
    override fun showHelp(type: FenvaVelType, title: String, message: String) = onHelpRequested(type, message, title)

    /**
     * FenvaVelType.Small shows the help text in a dialog. Any other type passes helpName to a
     * FenvaVelFragment wrapped in a NavigationFragment, whose result key matches the big-modal
     * listener.
     */
    fun onHelpRequested(helpType: FenvaVelType, helpText: String, helpName: String){
        if (helpType == FenvaVelType.Small) {
            showSmallModal(
                DialogContent(
                    null,
                    AppContainer.services().labelStore().localize(StringKeys.HelpTitle.key),
                    helpText,
                    AppContainer.services().labelStore().localize(StringKeys.PositiveButtonKey.key),
                )
            )
        } else {
            val fragment = FenvaVelFragment.newInstance(
                helpName,
                "SHOW_BIG_MODAL"
            )
            val navigationFragment = NavigationFragment.newInstance(fragment)
            activity?.supportFragmentManager?.let {
                FragmentNavigator.showModal(
                    it,
                    navigationFragment,
                    activity,
                    "FenvaVelFragment_TAG",
                    true
                )
            }
        }
    }

    /**
     * The result key matches the small-modal listener, which pops this modal's back-stack entry.
     */
    private fun showSmallModal(content: DialogContent) {
        val fragment = NotificationComponentFragment.newInstance(
            content,
            "SHOW_SMALL_MODAL_KEY"
        )
        activity?.supportFragmentManager?.let {
            FragmentNavigator.showModal(
                it,
                fragment,
                activity,
                "NotificationComponentFragment_TAG",
                false
            )
        }
    }

    override fun dismissTopFragment(){
        activity?.supportFragmentManager?.popBackStack()
    }

    companion object {
        private const val AD_ID = "AD_ID"
        /**
         * The ad id travels in the arguments bundle so that the view model factory can read it
         * after recreation.
         */
        fun newInstance(adId: Int) = RequestQuotationStep1Fragment().apply {
            arguments = Bundle().apply {
                putInt(AD_ID, adId)
            }
        }
    }
}
