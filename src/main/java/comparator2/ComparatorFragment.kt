/*
 * Shows a grid that compares ads and keeps it in step with ComparatorViewModel. The fragment
 * inflates its binding, sets fixed labels and listeners, then observes the view model's LiveData
 * and copies each value onto views, dialogs or a loading fragment. Taps on the grid, the
 * hide-common-specs toggle, retry and favorites notifications go to the view model, which answers
 * through the observed state. Contact choices come back as navigation events that open a dial
 * intent or modal screens. Those screens report back through fragment results and are popped by
 * the same back-stack names used to show them.
 */
package comparator2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.fragment.app.viewModels
import app.state3.BaseFragment
import com.mbdiffusion.agriaffaires.R
import app.comparator2.ComparatorModel
import app.comparator2.ComparatorViewModel
import app.comparator2.ApplicationsListener
import app.comparator2.DeleteFavoriteDialogState
import app.comparator2.ContactDialogState
import app.contacts.DestinationFragment
import app.contacts.MessageFragment
import core.AppContainer
import databinding.FragmentComparatorBinding
import eu.fenrifen.mbd.frontend.controllers.comparator.ComparatorGridView
import app.failedstate.FailedState
import app.failedstate.FailedStateListener
import app.label.FlaggedText
import app.label.HideCommonSpecsListener
import app.strings.StringKeys
import ui.navigation.NavigationFragment
import app.notify.NotificationApi
import app.notify.NotificationCallback
import app.notify.NotificationName
import app.text.TextFragment
import app.livedata.ActivityUtils
import app.livedata.ShareIntents
import app.livedata.showModal

/**
 * Implements the grid, toggle, notification and failed-state listener interfaces so it can pass
 * itself as the listener in setupViews, observeViewModel and the component bindings.
 */
class ComparatorFragment :
    BaseFragment(),
    HideCommonSpecsListener,
    ComparatorGridView.Listener,
    NotificationCallback,
    FailedStateListener {
    companion object {
        fun newInstance(): ComparatorFragment = ComparatorFragment()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _binding: FragmentComparatorBinding? = null
    /**
     * Holds the confirm dialog built by createConfirmDialog, while secondaryDialog holds the
     * contact action list; each field holds at most one dialog so it can be dismissed before being
     * replaced or when the view is destroyed.
     */
    private var dialog: AlertDialog? = null
    private var secondaryDialog: AlertDialog? = null

    // ViewModel
    private val viewModel: ComparatorViewModel by viewModels { ComparatorViewModel.Factory(this) }
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so only
     * view-lifecycle code may use it.
     */
    private val binding get() = _binding!!

    // Navigation
    override fun getTitle(context: Context): String =
        AppContainer.services().labelStore().localize(StringKeys.ScreenTitleKeys.key)

    // Lifecycle
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews binds the components before observeViewModel starts changing their visibility
        // and icons. All three steps use the view lifecycle, so a recreated view registers
        // everything again.
        registerFragmentResultListeners()
        setupViews()
        observeViewModel()
    }

    override fun onHideCommonSpecsClicked() {
        viewModel.toggleHideCommonSpecs()
    }

    override fun onRetry() {
        viewModel.retry()
    }

    // UI
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentComparatorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dismissing here also runs each dialog's OnDismissListener, which tells the view model
        // that its dialog was dismissed.
        _binding = null
        dialog?.dismiss()
        dialog = null
        secondaryDialog?.dismiss()
        secondaryDialog = null
    }

    private fun hideLoadingFragment() {
        // controller comes from BaseFragment and may be null, in which case nothing happens. The
        // tag lookup only decides whether to pop, and popBackStack() removes the topmost entry of
        // that child manager.
        controller?.let { fragment ->
            fragment.childFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")?.let {
                fragment.childFragmentManager.popBackStack()
            }
        }
    }

    private fun registerFragmentResultListeners() {
        // Both keys match the requestKey values given to MessageFragment and DestinationFragment
        // in handleContactOption. The result bundle is ignored, and viewLifecycleOwner removes the
        // listeners with the view.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "ComparatorFragment_MESSAGE_REQUEST_KEY",
            viewLifecycleOwner,
        ) { _, _ -> handleMessageRequest() }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "CNT_DESTINATION_REQUEST_KEY",
            viewLifecycleOwner,
        ) { _, _ -> handleDestinationRequest() }
    }

    private fun handleMessageRequest() {
        // Hides the keyboard first so it does not stay open once the message screen is gone.
        activity?.let { ActivityUtils.hideKeyboard(it) }
        // POP_BACK_STACK_INCLUSIVE removes the entry named "MessageFragment_TAG" and every entry
        // above it.
        activity?.supportFragmentManager?.popBackStack("MessageFragment_TAG", POP_BACK_STACK_INCLUSIVE)
    }

    private fun handleDestinationRequest() {
        popDestinationFragment()
    }

    private fun setupViews() {
        // The starting check state is read once from hideCommonSpecs, and is false when no value
        // exists yet. Later changes arrive through handleHideCommonSpecsChecked.
        binding.mbdHideCommonSpecsComponent.bindUiModel(
            FlaggedText(
                text = AppContainer.services().labelStore().localize(StringKeys.HideCommonSpecsKeys.key),
                enabled = viewModel.hideCommonSpecs.value ?: false,
            ),
            listener = this,
        )

        binding.comparatorGridView.listener = this
        binding.emptyTextView.text = AppContainer.services().labelStore().localize(StringKeys.EmptyTextKeys.key)
        // Gives the failed-state component its retry label and icon once; whether it is seen is
        // decided by mbdFailedStateView in handleFailureState.
        binding.failedStateComponent.let {
            it.setListener(this)
            it.setFailedState(
                FailedState(
                    message = AppContainer.services().labelStore().localize(StringKeys.RetryKeys.key),
                    code = R.drawable.ic_retry,
                ),
            )
        }
    }

    private fun observeViewModel() {
        // Favorites notifications reach onNotification below, which forwards them to the view
        // model.
        NotificationApi.getInstance().observe(
            notificationName = NotificationName.FavoritesNotification,
            owner = viewLifecycleOwner,
            callback = this,
        )

        viewModel.loadingState.observe(viewLifecycleOwner) { handleLoadingState(it) }
        viewModel.failureState.observe(viewLifecycleOwner) { handleFailureState(it) }
        viewModel.hasNoAds.observe(viewLifecycleOwner) { handleEmptyViewState(it) }
        // contactsList delivers a Boolean here that only sets whether the hide-common-specs
        // control is shown.
        viewModel.contactsList.observe(viewLifecycleOwner) { handleCommonSpecsButtonState(it) }
        viewModel.hideCommonSpecs.observe(viewLifecycleOwner) { handleHideCommonSpecsChecked(it) }
        viewModel.deleteFavoriteDialogStateLive.observe(viewLifecycleOwner) { handleDialogState(it) }
        viewModel.contactDialogState.observe(viewLifecycleOwner) { handleSecondaryDialogState(it) }
        viewModel.viewState.observe(viewLifecycleOwner) { updateComparatorGrid(it) }

        // Navigation handling
        viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            event?.content?.let { action ->
                when (action) {
                    is ComparatorViewModel.Action.ContactAction -> handleContactOption(action.action)
                }
            }
        }
    }

    private fun handleLoadingState(isLoading: Boolean) {
        // showLoadingFragment skips adding when the tagged fragment is present, so repeated true
        // values do not stack loaders.
        if (isLoading) {
            showLoadingFragment()
        } else {
            hideLoadingFragment()
        }
    }

    private fun handleFailureState(failure: Boolean) {
        if (failure) {
            // The clicked flag is reset only when a failure is shown; a false value just hides the
            // view.
            binding.failedStateComponent.setClicked(false)
        }
        binding.mbdFailedStateView.visibility = if (failure) View.VISIBLE else View.GONE
    }

    private fun handleEmptyViewState(showEmptyView: Boolean) {
        binding.emptyView.visibility = if (showEmptyView) View.VISIBLE else View.GONE
    }

    private fun handleCommonSpecsButtonState(showCommonSpecsButton: Boolean) {
        binding.mbdHideCommonSpecsComponent.visibility = if (showCommonSpecsButton) View.VISIBLE else View.GONE
    }

    private fun handleHideCommonSpecsChecked(hideCommonSpecsIsChecked: Boolean) {
        binding.mbdHideCommonSpecsComponent.updateCheckIcon(hideCommonSpecsIsChecked)
    }

    private fun handleDialogState(state: DeleteFavoriteDialogState?) {
        when {
            // Hidden is matched by equality and Shown by type, so a null or other state leaves the
            // current dialog as it is.
            state == DeleteFavoriteDialogState.Hidden -> {
                dialog?.dismiss()
                dialog = null
            }

            state is DeleteFavoriteDialogState.Shown -> {
                // The old dialog is dismissed before a new one replaces it, so the field never
                // loses track of a visible dialog.
                dialog?.dismiss()
                dialog = createConfirmDialog(state.messageRes)
                dialog?.show()
            }
        }
    }

    private fun handleSecondaryDialogState(state: ContactDialogState?) {
        when {
            state == ContactDialogState.Hidden -> {
                secondaryDialog?.dismiss()
                secondaryDialog = null
            }

            state is ContactDialogState.Shown -> {
                secondaryDialog?.dismiss()
                secondaryDialog = createActionsDialog(state.actions)
                secondaryDialog?.show()
            }
        }
    }

    private fun updateComparatorGrid(viewState: ComparatorModel?) {
        // The view model has no model before the first load.
        viewState ?: return
        // The count label's "%count%" token is replaced with the item count; for example, "%count%
        // ads" with 3 items becomes "3 ads".
        binding.comparatorGridView.bindModel(viewState)
        binding.countTextView.text =
            AppContainer.services().labelStore().localize(StringKeys.CountKeys.key)
                .replace(
                    "%count%",
                    viewState.items.size.toString(),
                )
    }

    private fun showLoadingFragment() {
        controller?.let {
            // The tag is checked in the controller's child manager, which is the same place
            // hideLoadingFragment looks.
            if (it.childFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") == null) {
                it.showFragment(TextFragment.newInstance(null), "NOTIFICATION_LOADING_FRAGMENT_TAG")
            }
        }
    }

    /**
     * Item labels and the index "which" refer to the same list order, so actions[which] is the
     * tapped entry. Picking an item closes the dialog, so dismissContactDialog also runs after
     * onContactAction.
     */
    private fun createActionsDialog(actions: List<ApplicationsListener>): AlertDialog =
        AlertDialog
            .Builder(requireContext())
            .setItems(actions.map { it.label }.toTypedArray()) { _, which ->
                viewModel.onContactAction(actions[which])
            }.setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.CancelKeys.key)) { _, _ ->
                // Navigation: Pop Option Action Sheet
                viewModel.dismissContactDialog()
            }.setOnDismissListener {
                // Navigation: Pop Option Action Sheet
                viewModel.dismissContactDialog()
            }.create()

    /**
     * The confirm button calls addFavorite with messageRes. Cancel calls
     * dismissDeleteFavoriteDialog and the resulting dismissal calls it again, so it may run twice
     * for one cancel.
     */
    private fun createConfirmDialog(messageRes: Int): AlertDialog =
        AlertDialog
            .Builder(requireContext())
            .setTitle(AppContainer.services().labelStore().localize(StringKeys.ConfirmTitleKeys.key))
            .setMessage(AppContainer.services().labelStore().localize(StringKeys.ConfirmMessageKeys.key))
            .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.ConfirmPositiveKeys.key)) { _, _ ->
                viewModel.addFavorite(messageRes)
            }.setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.CancelKeys.key)) { _, _ ->
                viewModel.dismissDeleteFavoriteDialog()
            }.setOnDismissListener {
                viewModel.dismissDeleteFavoriteDialog()
            }.create()

    private fun handleContactOption(option: ApplicationsListener) {
        // Without a host activity there is no fragment manager or context to launch anything, so
        // the option is dropped.
        val host = activity ?: return

        // Navigation
        when (option) {
            is ApplicationsListener.Phone -> {
                // Opens the dialer with the option's number through the intent built by
                // ShareIntents.
                ActivityUtils.launch(host, ShareIntents.createDialIntent(option.number))
            }

            is ApplicationsListener.Contact -> {
                // Shown under the name "MessageFragment_TAG", which handleMessageRequest pops when
                // the message screen sends its result.
                host.supportFragmentManager.showModal(
                    fragment =
                        NavigationFragment.create(
                            MessageFragment.newInstance(
                                contacts = option.contacts,
                                contactDescriptor = option.contact,
                                requestKey = "ComparatorFragment_MESSAGE_REQUEST_KEY",
                            ),
                        ),
                    activity = host,
                    identifier = "MessageFragment_TAG",
                )
            }

            is ApplicationsListener.Name -> {
                // Name opens the destination list with multi-select on, while Email opens the same
                // screen with it off. Both use the "Destination" name and the same request key.
                host.supportFragmentManager.showModal(
                    fragment =
                        NavigationFragment.create(
                            DestinationFragment.newInstance(
                                contacts = option.contacts,
                                isMultiSelect = true,
                                contactDescriptor = option.contact,
                                requestKey = "CNT_DESTINATION_REQUEST_KEY",
                            ),
                        ),
                    activity = host,
                    identifier = "Destination",
                )
            }

            is ApplicationsListener.Email -> {
                host.supportFragmentManager.showModal(
                    fragment =
                        NavigationFragment.create(
                            DestinationFragment.newInstance(
                                contacts = option.contacts,
                                isMultiSelect = false,
                                contactDescriptor = option.contact,
                                requestKey = "CNT_DESTINATION_REQUEST_KEY",
                            ),
                        ),
                    activity = host,
                    identifier = "Destination",
                )
            }
        }
    }

    private fun popDestinationFragment() {
        // Removes the "Destination" entry and everything above it, which covers both the Name and
        // Email screens.
        activity?.supportFragmentManager?.popBackStack(
            "Destination",
            POP_BACK_STACK_INCLUSIVE,
        )
    }

    // Listeners
    override fun onNotification(
        notificationName: NotificationName,
        data: Any?,
    ) {
        // The notification name and data are passed on unchanged; the view model decides what to
        // do with them.
        viewModel.onNotification(notificationName = notificationName, value = data)
    }

    override fun onItemClicked(
        view: ComparatorGridView,
        position: Int,
    ) {
        // A tap on a grid item removes that ad at the given position, while a header tap and a
        // long press below pass their positions to other view model calls.
        viewModel.deleteAdFromComparator(position)
    }

    override fun onHeaderClicked(
        view: ComparatorGridView,
        position: Int,
    ) {
        viewModel.showContactOptions(position)
    }

    override fun onItemLongClicked(
        view: ComparatorGridView,
        position: Int,
    ) {
        viewModel.requestDeleteFavorite(position)
    }
}
