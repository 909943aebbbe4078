/*
 * Shows a map centered on coordinates passed in the arguments, with a localized headline and the
 * title as address. create packs the request key and a MapUiModel into the arguments. The view
 * model factory reads that model back. The map callback then uses it to place the camera and an
 * optional marker. Closing sends an empty result under the request key.
 */
package map.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.state3.BaseFragment
import app.catalog.LabelStore
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import app.strings.StringKeys
import map.model.MapUiModel
import ui.binding.MapBinding

class MapFragment : BaseFragment(), OnMapReadyCallback {

    companion object {
        fun create(
            latitude: Double?,
            longitude: Double?,
            title: String?,
            markerVisible: Boolean?,
            requestKey: String
        ) =
            MapFragment().apply {
                arguments = bundleOf(
                    "MapFragment_REQUEST_KEY" to requestKey,
                    "MapFragment_UI_MODEL_KEY" to MapUiModel(latitude, longitude, title, markerVisible)
                )
            }
    }

    private lateinit var mapFragment: SupportMapFragment
    private var _binding: MapBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView, which clears it.
     */
    private val binding get() = _binding!!

    /**
     * requireNotNull throws if the fragment was built without create's arguments.
     */
    private val requestKey by lazy { requireNotNull(arguments?.getString("MapFragment_REQUEST_KEY")) }

    private val viewModel: MapViewModel by viewModels {
        val uiModel = requireNotNull(arguments?.getParcelable<MapUiModel>("MapFragment_UI_MODEL_KEY"))
        MapViewModel.Factory(uiModel, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        // Without an attached activity, no map is added and mapFragment stays uninitialized. Each
        // view creation replaces the container's map with a new one.
        activity?.let {
            mapFragment = SupportMapFragment()
            mapFragment.getMapAsync(this)
            childFragmentManager
                .beginTransaction()
                .replace(R.id.map, mapFragment)
                .commit()
        }
        binding.headline.text = AppContainer.services().labelStore().localize(StringKeys.mapHeadline.key)
        binding.address.text = viewModel.getTitle() ?: ""
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // If either coordinate is null, the map keeps its default camera and gets no marker.
        viewModel.getLatitude()?.let { latitude ->
            viewModel.getLongitude()?.let { longitude ->
                val latLng = LatLng(latitude, longitude)
                // Both corners are the same point, so the bounds' center is that point. For
                // (48.85, 2.35), the camera centers there at zoom 15, and its target is confined
                // to that spot.
                val latLngBounds = LatLngBounds(latLng, latLng)

                if (viewModel.isMarkerVisible()) {
                    googleMap?.addMarker(MarkerOptions().position(latLng))
                }
                googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngBounds.center, 15f))
                googleMap?.setLatLngBoundsForCameraTarget(latLngBounds)
            }
        }
    }

    override fun getTitle(context: Context): String = AppContainer.services().labelStore().localize(StringKeys.pageTitle.key)

    /**
     * This replaces the default keyboard hide and back-stack pop, and only posts an empty Bundle
     * through sendResult.
     */
    override fun onClosePressed() {
        sendResult(requestKey, Bundle())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
