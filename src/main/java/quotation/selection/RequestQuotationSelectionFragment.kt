/*
 * Shows the transporters available for one quotation and lets the user pick which of them receive
 * the request, then sends that choice. The quotation id travels from the fragment arguments into
 * the view model factory; the view model loads the list and reports back through several LiveData
 * streams that are observed in onViewCreated. Row clicks either open a legal or contact page as a
 * modal, or toggle a transporter in the view model. One-shot effects from the view model show
 * alerts or a login prompt, and a positive answer on the success alert is passed to the listener.
 */
package quotation.selection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.adoption.ValidationResult
import app.alert.AlertDialogFragment
import app.auth.AuthNavigator
import app.error.weak
import app.failedstate.FailedState
import app.failedstate.FailedStateListener
import app.state3.BaseFragment
import app.state3.Resource
import app.text.TextFragment
import ads.ItemSpacingDecoration
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ScreenType
import app.contacts.HtmlInfoFragment
import listeners.InfoFragmentListener
import app.strings.StringKeys
import ui.binding.FragmentRequestQuotationSelectionBinding
import app.livedata.findFragmentByTagRecursively
import app.livedata.showModal
import ui.navigation.NavigationFragment
import quotation.RequestQuotationListener

class RequestQuotationSelectionFragment : BaseFragment(),
    FailedStateListener, Observer<Resource<TransportersEvent>>, RequestQuotationSelectionAdapter.RequestQuotationSelectionAdapterListener,
    InfoFragmentListener {

    /**
     * The factory runs lazily on first viewModel access. arguments?.getInt yields null only when
     * there are no arguments at all; a bundle without the key gives 0, so instances should come
     * from create or newInstance.
     */
    private val viewModel: TransporterSelectionViewModel by viewModels {
        val quotationId = requireNotNull(arguments?.getInt(QUOTATION_ID))
        TransporterSelectionViewModel.Factory(quotationId)
    }

    private lateinit var loginController: AuthNavigator

    private val listenerDelegate = weak<RequestQuotationListener?>()
    var listener: RequestQuotationListener? by listenerDelegate

    /**
     * Nothing is shown when the fragment has no activity. When requireLogin invokes its callback,
     * the selection is confirmed in the view model.
     */
    private fun showLoginDialog(message: String) {
        activity?.apply {
            loginController.requireLogin(supportFragmentManager, this, message) {
                viewModel.confirmSelection()
            }
        }
    }

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore().localize(
            StringKeys.RequestQuotationSelectionTitle.key
        )
    }

    // Attaches this fragment again as listener of a legal terms screen that is still shown
    override fun onRefresh() {
        // The lookup uses the same tag that onItemClicked gives the modal. Both as? casts turn
        // this into a no-op when no such modal is shown or its root is not an HtmlInfoFragment.
        val selectLegalTermsFragment =
            activity?.supportFragmentManager?.findFragmentByTagRecursively("LegalTermsFragment_TAG")
                as? NavigationFragment
        val legalTermsFragment =
            selectLegalTermsFragment?.getRootFragment() as? HtmlInfoFragment
        legalTermsFragment?.attachListener(this)
    }

    private var _binding: FragmentRequestQuotationSelectionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any read outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Created here because it needs a context. showLoginDialog relies on it, and it is only
        // reached from observers that are registered after the view exists.
        loginController = AuthNavigator(requireContext())
        _binding = FragmentRequestQuotationSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Only the success alert carries REQUEST_SEND_SUCCESS_KEY, so only its result reaches
     * registerResultListener; the error alert uses the default key and its answer is not
     * forwarded.
     */
    private fun handleEffect(effect: TransporterUiState) {
        when (effect) {
            is TransporterUiState.ShowResult -> {
                showAlert(
                    text = effect.text,
                    buttonText = effect.buttonText,
                    title = effect.title,
                    requestKey = REQUEST_SEND_SUCCESS_KEY
                )
            }

            is TransporterUiState.ShowErrorDialog -> {
                showAlert(
                    text = effect.text,
                    buttonText = effect.buttonText,
                    title = effect.title
                )
            }

            is TransporterUiState.ShowMessage -> showLoginDialog(effect.message)
        }
    }

    /**
     * Pops the child back stack once, and only while the loading fragment pushed by
     * showLoadingIndicator is present, so an extra false value pops nothing.
     */
    private fun hideLoadingIndicator() {
        controller?.apply {
            if (childFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") != null) {
                childFragmentManager.popBackStack()
            }
        }
    }

    private fun handleState(state: TransportersEvent) {
        when (state) {
            // Visibility of the failed state is handled by the getLoadFailed observer; here the
            // component only gets setClicked(false).
            TransportersEvent.LoadFailed -> binding.failedStateComponent.setClicked(false)
            is TransportersEvent.Loaded -> showTransporters(state.items)
        }
    }

    /**
     * Bound to viewLifecycleOwner, so it is registered again on each new view and removed with it.
     */
    private fun registerResultListener() {
        parentFragmentManager.setFragmentResultListener(
            REQUEST_SEND_SUCCESS_KEY, viewLifecycleOwner
        ) { _, bundle ->
            if (AlertDialogFragment.isPositiveResult(bundle)) {
                listener?.onRequestSent()
            }
        }
    }

    /**
     * The adapter starts enabled only if hasSelection already holds true; a value not yet set
     * counts as false. Later changes reach it through the hasSelection observer.
     */
    private fun showTransporters(items: List<ValidationResult>) {
        val isEnabled = viewModel.getHasSelection().value ?: false
        binding.recyclerView.setAdapter(
            RequestQuotationSelectionAdapter(
                items = items,
                enabled = isEnabled,
                listener = this
            )
        )
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
        binding.recyclerView.addItemDecoration(
            ItemSpacingDecoration(
                55,
                requireContext()
            )
        )
    }

    fun onRetryClicked() {
        viewModel.retryLoad()
    }

    /**
     * The failed state component's retry simply reloads through the view model.
     */
    override fun onRetry() = onRetryClicked()

    /** The legal pages opened from the list need nothing back from this screen. */
    override fun onInfoClosed() = Unit

    private fun setupRetryView() {
        binding.failedStateComponent.setListener(this)
        binding.failedStateComponent.bind(
            FailedState(
                text =
                AppContainer.services().labelStore().localize(
                    StringKeys.LoadingFailedMessage.key
                ),
                iconDrawableId = R.drawable.ic_retry
            )
        )
    }

    override fun onChanged(value: Resource<TransportersEvent>?) {
        // The last state is read as data, so a new view observing after recreation (which loads
        // nothing) shows it again.
        value?.data?.apply {
            handleState(this)
        }
    }

    private fun observeViewModel() {
        viewModel.getEvents().observe(viewLifecycleOwner, this)

        // true pushes the loading fragment and false removes it; both helpers check the tag first.
        viewModel.getLoading().observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                showLoadingIndicator()
            } else {
                hideLoadingIndicator()
            }
        }

        // Exactly one of the list and the failed state component is visible at a time.
        viewModel.getLoadFailed().observe(viewLifecycleOwner) { hasFailed ->
            if (hasFailed) {
                binding.recyclerView.setVisibility(View.GONE)
                binding.failedStateComponent.setVisibility(View.VISIBLE)
            } else {
                binding.recyclerView.setVisibility(View.VISIBLE)
                binding.failedStateComponent.setVisibility(View.GONE)
            }
        }

        // Until showTransporters has set an adapter, the cast gives null and the update is
        // dropped; showTransporters then reads the current value itself.
        viewModel.getHasSelection().observe(
            viewLifecycleOwner
        ) { hasSelection ->
            (binding.recyclerView.adapter as? RequestQuotationSelectionAdapter)?.setEnabled(
                hasSelection
            )
        }

        // As with hasSelection, counts that arrive before an adapter exists are dropped.
        viewModel.getSelectionCount().observe(
            viewLifecycleOwner
        ) { carrierCount ->
            (binding.recyclerView.adapter as? RequestQuotationSelectionAdapter)?.updateCarrierCount(
                carrierCount
            )
        }

        // Effects are read through getContentIfNotHandled, and only non-null content is handled.
        viewModel.getState().observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.apply {
                handleEffect(this)
            }
        }
    }

    /**
     * Without a requestKey, the shared default key is used. A dialog created while the fragment is
     * not added is discarded rather than shown.
     */
    private fun showAlert(text: String, buttonText: String, title: String, requestKey: String? = null) {
       val alertFragment = AlertDialogFragment.newInstance(
            requestKey ?: "MBDAlertComponent_REQUEST_KEY",
            title,
            text,
            buttonText,
            null,
            false
        )
        if (isAdded) {
            alertFragment.show(parentFragmentManager, null)
        }
    }

    /**
     * The tag check keeps repeated true values from stacking several loading fragments.
     */
    private fun showLoadingIndicator() {
        controller?.apply {
            if (childFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") == null) {
                pushFragment(
                    TextFragment.newInstance(text = null),
                    "NOTIFICATION_LOADING_FRAGMENT_TAG"
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupRetryView()
        registerResultListener()
        // Loading happens only on the first creation. After recreation, the retained view model's
        // last event is delivered again to onChanged.
        if (savedInstanceState == null) {
            viewModel.loadTransporters()
        }
    }

    fun onSubmit() {
        viewModel.sendSelection()
    }

    /**
     * The adapter's button sends the current selection through the view model.
     */
    override fun onButtonClicked() = onSubmit()

    /**
     * The adapter reports customerChoice as the id for onItemClicked.
     */
    override fun onSelectionChanged(position: Int, customerChoice: Int?) = onItemClicked(position, customerChoice)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Id 10 opens the legal page for ScreenType.TransportRequestSelection and id 11 opens the
     * contact page, both as modals tagged LegalTermsFragment_TAG, which onRefresh later looks for.
     * Any other id, null included, toggles the row: id null at position 3 calls
     * toggleSelection(3).
     */
    fun onItemClicked(position: Int, id: Int?) {
        when (id) {
            10 -> {
                NavigationFragment.newInstance(
                    HtmlInfoFragment.createForType(
                        this,
                        ScreenType.TransportRequestSelection
                    ) {}
                ).let {
                    activity?.let { ac ->
                        ac.supportFragmentManager.showModal(it, ac, "LegalTermsFragment_TAG")
                    }
                }
            }

            11 -> {
                NavigationFragment.newInstance(
                    HtmlInfoFragment.createContactPage(this) {}
                ).let {
                    activity?.let { ac ->
                        ac.supportFragmentManager.showModal(it, ac, "LegalTermsFragment_TAG")
                    }
                }
            }

            else -> {
                viewModel.toggleSelection(position)
            }
        }
    }


    companion object {

        private const val QUOTATION_ID = "QUOTATION_ID"

        /**
         * Shared between the success alert and its result listener, so both must use this exact
         * key.
         */
        private const val REQUEST_SEND_SUCCESS_KEY =
            "RequestQuotationSelectionFragment_REQUEST_SEND_SUCCESS_KEY"

        /**
         * Same as create; both entry points produce identical arguments.
         */
        fun newInstance(quotationId: Int) = create(quotationId)

        fun create(quotationId: Int) =
            RequestQuotationSelectionFragment().apply {
                // Sets the only argument the view model factory reads.
                arguments = Bundle().apply {
                    putInt(
                        RequestQuotationSelectionFragment.QUOTATION_ID,
                        quotationId
                    )
                }
            }

    }
}
