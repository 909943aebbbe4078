package app.dealer2

import androidx.lifecycle.ViewModel
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer

/**
 * Keeps what the dealer details screen shows across view recreation: the dealer, whether the map
 * button is hidden (the screen was opened from a map), and whether the description is expanded.
 */
class DealerDetailsViewModel : ViewModel() {
    var dealer: ModelDealer? = null
    var showMap: Boolean = false
    var isDescriptionExpanded: Boolean = false
}
