/*
 * Shows an advert's location section and opens a full-screen map from it. The view watches two
 * flows: the state from viewModel() controls visibility and the address summary, and the events
 * from LocationViewModel open the map. A tap on the address view calls onSeeAddressMapClicked,
 * which asks LocationViewModel to emit ShowMap. The fragment then tracks the event and pushes a
 * MapFragment under MAP_FRAGMENT_TAG. That map is popped again when it posts a result under
 * MAP_REQUEST_KEY.
 */
package app.location2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import app.address.AddressSummary
import location.MBDLocationSectionComponentListener
import app.analytics.TrackingEvent
import core.AppContainer
import app.livedata.replaceFragment
import map.ui.MapFragment
import ui.binding.FragmentAdLocationBinding
import ui.navigation.NavigationFragment
import sections.SectionFragment
import content.ContentType
import ad.detail.AdDetailState

import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.ModelXiti

import kotlinx.coroutines.flow.collectLatest

internal class AdLocationFragment : SectionFragment(), MBDLocationSectionComponentListener {

    /**
     * Built from the advert and readOnly flag exposed by viewModel(), which is not this property;
     * viewModels reads the factory lazily, on first access.
     */
    private val viewModel: LocationViewModel by viewModels {
        LocationViewModel.ViewModelFactory(viewModel().advert, viewModel().readOnly, this)
    }

    private var _binding: FragmentAdLocationBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only in showMap, so reading it before a map has been opened throws.
     */
    private lateinit var mapFragment: MapFragment
    private var mapMarker: AddressSummary? = null

    companion object {
        /**
         * popBackStack in registerMapResultListener looks up the entry by this same tag, and the
         * request key must match the one given to MapFragment.create or the result never arrives.
         */
        private const val MAP_FRAGMENT_TAG = "MapFragment_TAG"
        private const val MAP_REQUEST_KEY = "AdViewLocationSectionFragment_MAP_REQUEST_KEY"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAdLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result listener and both collectors are bound to viewLifecycleOwner, which only
        // exists once the view has been created.
        registerMapResultListener()
        bindListener()
        collectFlows()
    }

    private fun showMap(address: ModelAddress?, xiti: ModelXiti?) {
        // Without an address nothing happens, not even the tracking call.
        if (address == null) return
        if (xiti != null) {
            AppContainer.services().tracker().trackEvent(
                TrackingEvent.XitiEvent(xiti)
            )
        }
        mapFragment = MapFragment.create(
            latitude = address.latitude,
            longitude = address.longitude,
            title = address.description,
            markerVisible = address.showPicto,
            requestKey = MAP_REQUEST_KEY
        )
        val fragment = NavigationFragment.create(mapFragment)
        parentFragmentManager.replaceFragment(fragment, MAP_FRAGMENT_TAG)
    }

    private fun handleMapEvent(event: MapEvent) {
        when (event) {
            is MapEvent.ShowMap -> {
                showMap(event.address, event.xiti)
            }
        }
    }

    private fun renderState(state: AdDetailState) {
        when (state) {
            is AdDetailState.Loaded -> {
                // Only Loaded makes the section visible; Loading, Error and Idle hide it but still
                // rebuild the marker, so the address view already holds current data when it
                // reappears.
                view?.visibility = View.VISIBLE
                mapMarker = viewModel.createMapMarker(state.uiModel)
            }

            is AdDetailState.Loading -> {
                view?.visibility = View.GONE
                mapMarker = viewModel.createMapMarker(state.uiModel)
            }

            is AdDetailState.Error -> {
                view?.visibility = View.GONE
                mapMarker = viewModel.createMapMarker(state.uiModel)
            }

            is AdDetailState.Idle -> {
                view?.visibility = View.GONE
                mapMarker = viewModel.createMapMarker(state.uiModel)
            }

            else -> return
        }
        // Any other state returned before reaching this line; createMapMarker never returns null,
        // so each of the four handled states ends in a bind.
        mapMarker?.let { binding.addressView.bindUiModel(it) }
    }

    private fun registerMapResultListener() {
        // Tied to viewLifecycleOwner, so the listener is removed when this view is destroyed and
        // registered again with the next view.
        activity?.supportFragmentManager?.setFragmentResultListener(MAP_REQUEST_KEY, viewLifecycleOwner) { _, _ ->
            // The map screen sent its result: close it
            activity?.supportFragmentManager?.popBackStack(MAP_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun bindListener() {
        binding.addressView.listener = this
    }

    private fun collectFlows() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Collects the state of viewModel(), not of LocationViewModel; launchWhenStarted
            // suspends both collectors while the view is below STARTED.
            viewModel().state.collectLatest { renderState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collectLatest {
                // StateFlow replays its latest Event to each new collector; only a non-null
                // getContentIfNotHandled result is handled.
                it?.getContentIfNotHandled()?.let { event -> handleMapEvent(event) }
            }
        }
    }

    override val type: ContentType = ContentType.Location

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any access through binding throws until onCreateView runs again.
        _binding = null
    }

    override fun onSeeAddressMapClicked() {
        // Ends with no map when readOnly is set or the advert has no address, because emitShowMap
        // then publishes nothing.
        viewModel.emitShowMap()
    }
}
