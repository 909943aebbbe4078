/*
 * Shows the second step of a quotation request, where the form parameters are rendered, their
 * values chosen and the result submitted. The ViewModel is shared with the parent fragment.
 * onViewCreated observes three streams on it and calls submit() only on a fresh start. Form data
 * flows through handleState into ParameterPresenter and a RecyclerView adapter. The button sends
 * the presenter's selection to requestQuotation, and submitResult drives handleEvent, which shows
 * validation errors or opens the selection modal. Help and notification modals go on the
 * activity's fragment manager, and result listeners close them again.
 */
package app.quotation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.adoption.DialogContent
import app.adoption.FormField
import ads.ItemSpacingDecoration
import app.catalog.LabelStore
import app.error.weak
import app.filter.ParameterPresenter
import app.filter.DetailItemFactory
import app.filter.SelectionHost
import app.fenvavel.FenvaVelFragment
import app.livedata.ActivityUtils
import app.livedata.FragmentNavigator
import app.notification.NotificationComponentFragment
import app.state3.BaseFragment
import app.state3.Resource
import app.text.TextFragment
import core.AppContainer
import eu.fenrifen.mbd.backend.models.FenvaVelType
import form.FieldModel
import form.FieldValue
import base.ActivityHost
import quotation.RequestQuotationListener
import quotation.selection.RequestQuotationSelectionFragment
import app.strings.StringKeys
import ui.binding.RequestQuotationStep2Binding
import ui.navigation.NavigationFragment

class RequestQuotationStep2Fragment :
    BaseFragment(),
    Observer<Resource<SubmitRequest>>,
    SelectionHost,
    RequestQuotationAdapter.RequestQuotationAdapterListener,
    RequestQuotationListener, QuotationFormHost {

    /**
     * Scoped to the parent fragment, so the selected item, the entered values and the submit state
     * are kept while this fragment's view is recreated. getInt returns 0 for a missing key, so
     * requireNotNull only fails when arguments itself is null, meaning the fragment was not built
     * through newInstance.
     */
    private val viewModel: ParameterViewModel by viewModels(
            ownerProducer = { requireParentFragment() },
            factoryProducer = {
                val itemId = requireNotNull(arguments?.getInt(KEY_ITEM_ID))
                ParameterViewModel.ParameterViewModelFactory(itemId)
            }
    )

    private var _binding: RequestQuotationStep2Binding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val viewBinding: RequestQuotationStep2Binding get() = _binding!!

    /**
     * Holds the parameters, values, errors and visible list; the adapter reads from this same
     * instance.
     */
    private val quotationController = ParameterPresenter()

    private var adapter: RequestQuotationAdapter? = null

    var listener: RequestQuotationStep2Listener? by weak()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = RequestQuotationStep2Binding.inflate(inflater, container, false)
        return viewBinding.root
    }


    companion object {

        private const val KEY_ITEM_ID = "AD_ID"

        private const val NOTIFICATION_LOADING_FRAGMENT_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"

        /**
         * Stores itemId under KEY_ITEM_ID, the key the ViewModel factory reads back when the
         * ViewModel is first created.
         */
        fun newInstance(itemId: Int): RequestQuotationStep2Fragment {
            val fragment = RequestQuotationStep2Fragment()
            val args = Bundle().apply {
                putInt(KEY_ITEM_ID, itemId)
            }

            fragment.arguments = args
            return fragment
        }
    }

    private val resultStringModalPositive = "SHOW_BIG_MODAL"
    private val smallModalKey = "SHOW_SMALL_MODAL_KEY"

    /**
     * Used only as the modal tag; nothing looks this tag up again.
     */
    private val fenvaVelFragmentTag = "FenvaVelFragment_TAG"
    /**
     * Popped inclusively by the smallModalKey result listener, so it must match the tag used in
     * showSmallModal.
     */
    private val notificationComponentFragmentTag = "NotificationComponentFragment_TAG"

    private fun showItems(parameters: List<FormField>, values: LinkedHashMap<FieldModel,FieldValue>) {
        // Data is set before the view, so the presenter has parameters when it first talks to this
        // host.
        quotationController.setData(parameters, values)
        quotationController.setView(this)
    }

    override fun onButtonClicked() {
        // Clears presenter state before finishSelection builds the values that are sent.
        quotationController.reset()
        viewModel.requestQuotation(quotationController.finishSelection())
    }

    private fun handleEvent(event: SubmitResult) {
        when (event) {
            is SubmitResult.ValidationError -> {
                quotationController.setErrors(event.errorMap)
                // The errors are stored first, then finishSelection is called and its return value
                // is dropped; nothing is submitted.
                quotationController.finishSelection()
            }

            is SubmitResult.Success -> {
                activity?.let { ActivityUtils.hideKeyboard(it) }
                hideLoading()
                // The tag passed below is the same one onRefresh searches for, so a recreated
                // fragment can attach itself again as the listener.
                val selectedItemsFragment = RequestQuotationSelectionFragment.newInstance(event.resultId)
                selectedItemsFragment.listener = this

                activity?.supportFragmentManager?.let { fragmentsAdHost ->
                    FragmentNavigator.showModal(
                        fragmentsAdHost,
                        NavigationFragment.newInstance(selectedItemsFragment),
                        activity,
                        "RequestQuotationSelectionFragment_TAG")
                }
            }
        }
    }

    /**
     * Pops the top entry of the controller's child back stack, but only while a fragment with the
     * loading tag is present. popBackStack is asynchronous.
     */
    private fun hideLoading() {
        val fragment = controller
        if (fragment != null) {
            val loadingFragment = fragment.childFragmentManager.findFragmentByTag(
                    NOTIFICATION_LOADING_FRAGMENT_TAG)
            if (loadingFragment != null) {
                fragment.childFragmentManager.popBackStack()
            }
        }
    }

    private fun handleState(state: SubmitRequest) {
        // Only SubmitRequestData is handled; other subtypes do nothing. Each emission builds a new
        // adapter.
        when (state) {
            is SubmitRequest.SubmitRequestData -> {
                showItems(state.parameters, state.values)
                setupRecycler()
            }
        }
    }

    override fun onScrollRequested(position: Int) {
        scrollToPosition(position)
    }

    private fun scrollToPosition(position: Int) {
        viewBinding.recyclerView.scrollToPosition(position)
    }

    override fun onItemClicked(position: Int) {
        // The position is an index into visibleParameters, not into the full parameter list. The
        // choice is stored in the ViewModel so that onRefresh can restore it.
        val parameter = quotationController.visibleParameters[position]
        viewModel.setSelectedItemType(parameter)

        // The selection only opens when the hosting activity implements ActivityHost; otherwise
        // the click only records the parameter.
        val selectable = activity as? ActivityHost
        selectable?.let {
            quotationController.openSelection(it, parameter)
        }
    }

    override fun showHelp(helpType: FenvaVelType, helpText: String, helpName: String) {
        // Small help opens an in-place dialog with a localized title and button. Every other type
        // opens FenvaVelFragment, which loads its content by helpName and reports back under
        // resultStringModalPositive.
        when (helpType) {
            FenvaVelType.Small -> {
                val dialogContent = DialogContent(
                        null,
                        AppContainer.services().labelStore().localize(StringKeys.FenvaVelTitle.key),
                        helpText,
                        AppContainer.services().labelStore().localize(StringKeys.PositiveButtonKey.key)
                )

                showSmallModal(dialogContent)
            }

            else -> {
                val fragment = FenvaVelFragment.newInstance(helpName, resultStringModalPositive)
                val navigation = NavigationFragment.newInstance(fragment)
                activity?.supportFragmentManager?.let {
                    FragmentNavigator.showModal(it, navigation, activity, fenvaVelFragmentTag, true)
                }
            }
        }
    }

    private fun setupRecycler() {
        adapter = RequestQuotationAdapter(quotationController, DetailItemFactory(), this)
        viewBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@RequestQuotationStep2Fragment.context)
            adapter = this@RequestQuotationStep2Fragment.adapter
            addItemDecoration(ItemSpacingDecoration(55, requireContext()))
        }
    }


    /**
     * Always false, so back navigation is not allowed from this step.
     */
    override fun allowsBackNavigation(): Boolean {
        return false
    }

    override fun onChanged(resource: Resource<SubmitRequest>?) {
        // A null resource or null data is ignored, so this observer renders only states that carry
        // data.
        resource?.data?.let {
            handleState(it)
        }
    }

    override fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    override fun getModalHost(): ActivityHost? {
        return activity as? ActivityHost
    }

    override fun getFragmentManagerIfAttached(): FragmentManager? {
        // Returns null while detached, because reading childFragmentManager on an unattached
        // fragment throws IllegalStateException.
        return if (isAdded) {
            childFragmentManager
        } else {
            null
        }
    }

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore().localize(StringKeys.RequestQuotationTitle.key)
    }

    override fun onRefresh() {
        // Re-links the presenter to this instance and the current activity, and restores the
        // parameter kept in the ViewModel.
        quotationController.setView(this)
        quotationController.setActivity(activity)
        quotationController.setCurrentParameter(viewModel.selectedItemType)

        // Re-attach this fragment to a selection modal that is already shown
        val selectionFragment = activity?.supportFragmentManager?.let {
            FragmentNavigator.findFragmentByTag(
                    it,
                    "RequestQuotationSelectionFragment_TAG"
            )
        } as? NavigationFragment
        (selectionFragment?.getRootFragment() as? RequestQuotationSelectionFragment)?.listener = this
    }

    /** The selection screen sent the request: this step closes and tells the first step. */
    override fun onRequestSent() = onDismiss()

    fun onDismiss() {
        // The fragment on top of the back stack is popped at once, then the listener is told;
        // listener may be null.
        activity?.supportFragmentManager?.popBackStackImmediate()
        listener?.onStep2Completed()
    }

    override fun dismissTopFragment() {
        activity?.supportFragmentManager?.popBackStackImmediate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment is the observer, so onChanged receives each submitRequest update.
        viewModel.submitRequest.observe(viewLifecycleOwner, this)

        viewModel.isSubmitting.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        viewModel.submitResult.observe(viewLifecycleOwner) {
            // A null event or null content is skipped.
            val contentIfNotHandled = it?.content
            contentIfNotHandled?.let { event -> handleEvent(event) }
        }

        registerResultListeners()

        // Submits only on a fresh start. After recreation the shared ViewModel still holds its
        // state, and LiveData delivers the last value to the new observers.
        if (savedInstanceState == null) {
            viewModel.submit()
        }
    }

    override fun onParameterSelected(parameter: FieldModel) {
        viewModel.setSelectedItemType(parameter)
    }


    override fun onOptionSelected(value: FieldValue?, item: FieldModel) {
        viewModel.setQuotationParams(value, item)
    }

    /**
     * The keys must match those handed to FenvaVelFragment and NotificationComponentFragment.
     * Otherwise their results never close the modals.
     */
    private fun registerResultListeners() {

        // The big modal closes by popping the top entry; the small modal pops back to its own tag,
        // inclusive.
        activity?.supportFragmentManager?.setFragmentResultListener(resultStringModalPositive, viewLifecycleOwner) { _, _ ->
            activity?.supportFragmentManager?.popBackStackImmediate()
        }

        activity?.supportFragmentManager?.setFragmentResultListener(smallModalKey, viewLifecycleOwner) { _, _ ->
            activity?.supportFragmentManager?.popBackStack(
                    notificationComponentFragmentTag,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released so that nothing holds the destroyed view hierarchy.
        _binding = null
    }

    private fun showLoading() {
        controller?.let {
            // True when no fragment with the loading tag exists. Repeated true values from
            // isSubmitting therefore show only one loader.
            val isTaggedFragment = it.childFragmentManager.findFragmentByTag(NOTIFICATION_LOADING_FRAGMENT_TAG) == null
            if (isTaggedFragment) {
                it.showLoading(TextFragment.newInstance(null), NOTIFICATION_LOADING_FRAGMENT_TAG)
            }
        }
    }

    private fun showSmallModal(dialogContent: DialogContent) {
        activity?.supportFragmentManager?.let {
            // Passes smallModalKey, so the result listener registered in registerResultListeners
            // can close this dialog by its tag.
            FragmentNavigator.showModal(
                    it,
                    NotificationComponentFragment.newInstance(dialogContent, smallModalKey),
                    activity,
                    notificationComponentFragmentTag,
                    false)
        }
    }
}
