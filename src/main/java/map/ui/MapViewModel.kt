/*
 * Exposes the fields of the MapUiModel it was built with. Its Factory hands that model in.
 */
package map.ui

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import map.model.MapUiModel

class MapViewModel(
    private val uiModel: MapUiModel
) : ViewModel() {

    class Factory(
        private val uiModel: MapUiModel,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * The key and SavedStateHandle are ignored. A MapViewModel is returned whatever modelClass
         * asks for.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
            return MapViewModel(uiModel) as T
        }
    }

    fun getTitle(): String? = uiModel.title
    fun getLatitude(): Double? = uiModel.latitude
    fun getLongitude(): Double? = uiModel.longitude
    /**
     * A null flag counts as false, so no marker is drawn.
     */
    fun isMarkerVisible(): Boolean = uiModel.markerVisible ?: false

}
