/*
 * Shows the current ad's details as a modal section and reacts to taps on its info rows. Two
 * coroutines tied to the view lifecycle collect two flows. The first is the shared ad state, which
 * rebuilds the detail model and sets visibility. The second is the ModalViewModel's events, which
 * open a small or big modal or start an external activity. Clicks from the details view reach this
 * fragment through InfoRowListener and go to the view model, which emits the events collected
 * here. Results posted by the modals under the two listener keys pop the back stack.
 */
package app.ui.modal

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.adoption.DialogContent
import core.AppContainer
import app.filter.DetailItemFactory
import app.fenvavel.FenvaVelFragment
import app.strings.StringKeys
import app.notification.NotificationComponentFragment
import app.livedata.showModal
import app.ui.info.InfoRowListener
import app.ui.info.InfoRowUiModel
import sections.SectionFragment
import ad.detail.AdDetailAction
import ad.detail.AdDetailState
import ui.binding.NotificationBinding
import ui.navigation.NavigationFragment
import eu.fenrifen.mbd.backend.models.FenvaVelType
import details.DetailsModel
import kotlinx.coroutines.flow.collectLatest
import content.ContentType
import modal.DetailsModalBinder

class NotificationFragment : SectionFragment(), InfoRowListener {
    /**
     * The view model is built lazily from the ad viewModel() holds when this property is first
     * accessed; the factory passes that listing only at creation.
     */
    private val viewModel: ModalViewModel by viewModels {
        ModalViewModel.ViewModelFactory(viewModel().currentAd, this)
    }
    private val disposables = DetailItemFactory()

    private var _binding: NotificationBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this getter throws.
     */
    private val binding: NotificationBinding
        get() = _binding!!

    private var currentView: DetailsModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and collectors are bound to viewLifecycleOwner, so they end with the view and
        // are registered again when it is recreated.
        registerResultListeners()
        collectFlows()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onInfoIconClicked(id: Int) {
        viewModel.selectModal(id)
    }

    override fun onInfoRowClicked(model: InfoRowUiModel) {
        viewModel.openLink(model)
    }

    private fun registerResultListeners() {
        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_BIG_MODAL_KEY", viewLifecycleOwner
        ) { _, _ -> activity?.supportFragmentManager?.popBackStack() }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_SMALL_MODAL_KEY", viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG", 1)
        }
    }

    private fun collectFlows() {
        // launchWhenStarted suspends the collector while the view is below STARTED, so states
        // arriving meanwhile are handled once it is started again.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel().currentAdFlow.collectLatest { state ->
                handleState(state)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collectLatest { event ->
                event?.content?.let { handleEvent(it) }
            }
        }
    }

    private fun handleState(state: AdDetailState) {
        // Every handled state builds a DetailsModel through modalBinder, reattaches this fragment
        // as listener and shows the model. The states differ only in visibility, which is VISIBLE
        // for Shown alone, and in the error flag, which is true for Error alone.
        when (state) {
            is AdDetailState.Loading -> {
                view?.visibility = View.GONE
                // If modalBinder.bind returns something other than a DetailsModalBinder,
                // currentView becomes null and show is skipped.
                currentView = (modalBinder.bind(
                    state.type,
                    type
                ) as? DetailsModalBinder)?.bind(state.type, false)
                binding.detailsView.listener = this
                currentView?.let { binding.detailsView.show(it, disposables) }
            }


            is AdDetailState.Error -> {
                view?.visibility = View.GONE
                currentView = (modalBinder.bind(
                    state.type,
                    type
                ) as? DetailsModalBinder)?.bind(state.type, true)
                binding.detailsView.listener = this
                currentView?.let { binding.detailsView.show(it, disposables) }
            }

            is AdDetailState.Shown -> {
                view?.visibility = View.VISIBLE
                currentView = (modalBinder.bind(
                    state.type,
                    type
                ) as? DetailsModalBinder)?.bind(state.type, false)
                binding.detailsView.listener = this
                currentView?.let { binding.detailsView.show(it, disposables) }
            }

            is AdDetailState.Hidden -> {
                view?.visibility = View.GONE
                currentView = (modalBinder.bind(
                    state.type,
                    type
                ) as? DetailsModalBinder)?.bind(state.type, false)
                binding.detailsView.listener = this
                currentView?.let { binding.detailsView.show(it, disposables) }
            }
            else -> Unit
        }
    }

    private fun handleEvent(action: AdDetailAction) {
        when (action) {
            is AdDetailAction.ShowModal -> {
                // A small modal gets localized title and button labels around the action's
                // message. Any other type opens a FenvaVelFragment with the action's title under
                // SHOW_BIG_MODAL_KEY, whose result the first listener pops.
                if (action.type == FenvaVelType.Small) {
                    showSmallModal(
                        DialogContent(
                            null,
                            AppContainer.services().labelStore().localize(StringKeys.SmallModalTitle.key),
                            action.message,
                            AppContainer.services().labelStore()
                                .localize(StringKeys.SmallModalButton.key)
                        )
                    )
                } else {
                    val fragment = FenvaVelFragment.newInstance(action.title, "SHOW_BIG_MODAL_KEY")
                    activity?.supportFragmentManager?.let { fm ->
                        fm.showModal(
                            NavigationFragment.create(fragment),
                            activity, "FenvaVelFragment_TAG", true
                        )
                    }
                }
            }

            is AdDetailAction.OpenIntent -> {
                // When no activity can handle the intent, the exception is caught and the tap has
                // no visible effect.
                try {
                    context?.startActivity(action.intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
            else -> Unit
        }
    }

    /**
     * The tag used here is the one the SHOW_SMALL_MODAL_KEY listener pops back to, so the two must
     * stay in step.
     */
    private fun showSmallModal(content: DialogContent) {
        activity?.supportFragmentManager?.let { fm ->
            fm.showModal(
                NotificationComponentFragment.newInstance(
                    content,
                    "SHOW_SMALL_MODAL_KEY"
                ),
                activity, "NotificationComponentFragment_TAG", false
            )
        }
    }

    /**
     * Passed as the second argument to modalBinder.bind in every branch of handleState.
     */
    override val type: ContentType get() = ContentType.Modal
}
