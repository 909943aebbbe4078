/*
 * Holds the advert and read-only flag for the location section and turns them into map requests
 * and an address summary. emitShowMap wraps a ShowMap in a one-shot Event and publishes it through
 * a StateFlow, which the fragment collects. createMapMarker turns a detail UI model into the
 * summary shown by the address view. The nested factory hands the constructor values through the
 * saved-state factory machinery.
 */
package app.location2

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.mbdiffusion.agriaffaires.R

import ad.view.AdViewUIModel
import ad.view.ModalBinder
import advert.Listing
import app.address.AddressSummary
import core.AppContainer
import app.state3.Event
import app.strings.StringKeys

import eu.fenrifen.mbd.backend.models.classified.ModelClassified

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class LocationViewModel(
    private var advert: Listing?,
    private val readOnly: Boolean,
    handle: SavedStateHandle,
) : ViewModel(), ModalBinder {

    companion object;

    /**
     * Starts as null, so a collector sees no request until emitShowMap sets a value.
     */
    private val eventState = MutableStateFlow<Event<MapEvent?>?>(null)
    val events: StateFlow<Event<MapEvent?>?> = eventState

    val currentAdvert: Listing?
        get() = advert

    fun emitShowMap() {
        if (readOnly) return
        // Xiti data is attached only when the advert is a ModelClassified; otherwise it is null
        // and the fragment skips tracking.
        advert?.getAddress()?.let {
            eventState.value = Event(
                MapEvent.ShowMap(
                    address = it,
                    xiti = (currentAdvert as? ModelClassified)?.xitiParams
                )
            )
        }
    }

    /**
     * A null view model yields the default summary; an advert without an address gives an empty
     * short description.
     */
    fun createMapMarker(viewState: AdViewUIModel?): AddressSummary = viewState?.let {
        AddressSummary(
            addressShortDescription = it.getAdAddress()?.shortDescription.orEmpty(),
            addressIconRes = R.drawable.map,
            buttonSeeAddressMap = AppContainer.services().labelStore().localize(StringKeys.Common.viewOnMap.key)
        )
    } ?: run {
        AddressSummary.Default.create()
    }

    class ViewModelFactory(
        private val advert: Listing?,
        private val readOnly: Boolean,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return LocationViewModel(advert, readOnly, handle) as T
        }
    }
}
