package createaddress.ui

import androidx.lifecycle.ViewModel
import eu.fenrifen.mbd.backend.models.ModelCountry

/**
 * Keeps the country picked on the create-address screen across configuration changes.
 */
class CreateAddressViewModel : ViewModel(), CreateAddressCallbacks {
    var country: ModelCountry? = null
}
