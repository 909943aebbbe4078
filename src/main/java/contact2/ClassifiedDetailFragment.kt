/*
 * Shows the partner actions section of a classified's detail screen. It watches the section's
 * shared ad state and, on a loaded state, builds partner entries with DetailItemsBuilder and
 * renders them as buttons in a vertical container. A second flow from the local ContactViewModel
 * carries actions that open intents or the shipping modal. Button callbacks route to the view
 * model's click handlers, and the shipping modal reports back through onRequestSent, which pops
 * the modal off the back stack. Both flows are collected in the view lifecycle scope, so the
 * binding is only touched while the view exists.
 */
package contact2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.badge.PartnerActionsButton
import app.badge.PartnerActionsListener
import app.badge.PartnerActionsUiModel
import app.livedata.DimensionUtils
import app.livedata.showModal
import ad.detail.AdDetailAction
import ad.detail.AdDetailState
import kotlinx.coroutines.flow.collectLatest
import app.strings.StringKeys
import core.AppContainer
import shipping.ShippingServiceListener
import shipping.ShippingServiceFragment
import ui.binding.AdPartnerSectionBinding
import ui.navigation.NavigationFragment
import sections.SectionFragment
import content.ContentType

class ClassifiedDetailFragment : SectionFragment(), PartnerActionsListener, ShippingServiceListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep a destroyed
     * view tree alive.
     */
    private var _binding: AdPartnerSectionBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Created lazily on first use and seeded with the current ad and the opened-from-list flag
     * from the section's shared viewModel(). That shared model must already hold both values when
     * this is first accessed.
     */
    private val viewModel by viewModels<ContactViewModel> {
        ContactViewModel.ContactViewModelFactory(
            viewModel().currentAd,
            viewModel().isOpenedFromList,
            this
        )
    }

    /**
     * Passed to modalBinder.bind in onUiState to select the binder for this section.
     */
    override val type: ContentType get() {
        return ContentType.Partners
    }

    fun onCountClicked() {
        viewModel.onCountClicked()
    }

    fun onPhoneClicked() {
        viewModel.onPhoneClicked()
    }

    fun onEmailClicked() {
        viewModel.onEmailClicked()
    }

    /** The badges in build order: transport, financing, insurance (DetailItemsBuilder). */
    override fun onTransportClicked() = onCountClicked()

    override fun onFinanceClicked() = onPhoneClicked()

    override fun onInsuranceClicked() = onEmailClicked()

    /**
     * Holds the last built list and is reassigned on every loaded state, even when nothing is
     * rendered.
     */
    private var items: List<PartnerActionsUiModel> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AdPartnerSectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeFlows()
    }

    private fun observeFlows() {
        // launchWhenStarted suspends collection while the view is below STARTED. collectLatest
        // abandons an unfinished onUiState call when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel().state.collectLatest { onUiState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Events are unwrapped through getContentIfNotHandled, and only non-null content
            // reaches onNavigationEvent.
            viewModel.state.collectLatest {
                (it?.getContentIfNotHandled())?.also(::onNavigationEvent)
            }
        }
    }

    private fun onNavigationEvent(action: AdDetailAction) {
        when (action) {
            is AdDetailAction.OpenIntent -> startActivitySafely(action.intent)
            is AdDetailAction.StartPhoneIntent -> startActivitySafely(action.intent)
            is AdDetailAction.StartEmailIntent -> startActivitySafely(action.intent)
            is AdDetailAction.ShowShipping -> {
                val shippingServiceFragment =
                    ShippingServiceFragment.newInstance(action.modelClassified)
                // Set before showing, so the modal's onRequestSent comes back to this fragment.
                shippingServiceFragment.listener = this
                // Nothing is shown when the fragment has no activity. The fragmentName string is
                // the one onShippingClosed pops by.
                activity?.supportFragmentManager?.also { fragmentManager ->
                    fragmentManager.showModal(
                        fragment = NavigationFragment.create(shippingServiceFragment),
                        activity = activity,
                        fragmentName = "ShippingServiceFragment_TAG"
                    )
                }
            }
            else -> Unit
        }
    }

    private fun onUiState(state: AdDetailState) {
        when (state) {
            is AdDetailState.Loaded -> {
                // A loaded state reveals the whole section, and any other state hides it.
                view?.visibility = View.VISIBLE
                binding.ourPartnersTextView.text = AppContainer.services().labelStore().localize(
                    StringKeys.OurPartners.key
                )

                // Hands the loaded listing to the local view model before the entries are built.
                viewModel.setClassified(state.adDetail)

                // The cast requires the binder returned for the Partners type to be a
                // DetailItemsBuilder. The result lists transport, finance and insurance entries in
                // that order.
                items = (modalBinder.bind(state.content, type) as DetailItemsBuilder)
                    .build(state.adDetail)

                // Buttons are rendered only when the state has a description. With a null
                // description the header and the container are both hidden.
                if (state.description != null) {
                    renderItems(items)
                    binding.ourPartnersTextView.isVisible = true
                    binding.partnerActionsContainer.isVisible = true
                } else {
                    binding.ourPartnersTextView.isVisible = false
                    binding.partnerActionsContainer.isVisible = false
                }
            }
            else -> {
                view?.visibility = View.GONE
            }
        }
    }

    private fun renderItems(list: List<PartnerActionsUiModel>) {
        // Cleared first, so each loaded state replaces the buttons rather than appending a second
        // set.
        binding.partnerActionsContainer.removeAllViews()
        list.forEach {
            // Without a context, no button is created for the entry.
            val button = context?.let { ctx -> PartnerActionsButton(ctx) }
            button?.bind(it)
            button?.listener = this@ClassifiedDetailFragment
            // Every entry except one equal to the last gets full-width params with a 15 dp bottom
            // margin. For example, three entries give two gaps, and the last keeps the container's
            // default params.
            if (it != list.last()) {
                button?.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    context?.let { ctx ->
                        setMargins(0, 0, 0, DimensionUtils.dpToPx(ctx, 15f).toInt())
                    }
                }
            }
            binding.partnerActionsContainer.addView(button)
        }
    }

    fun onShippingClosed() {
        // POP_BACK_STACK_INCLUSIVE removes the entry named with the string used when showing the
        // modal, along with anything above it.
        activity?.supportFragmentManager?.popBackStack("ShippingServiceFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** The shipping modal reports its request sent: it is closed. */
    override fun onRequestSent() = onShippingClosed()

}
