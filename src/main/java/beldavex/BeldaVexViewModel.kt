package beldavex

import androidx.lifecycle.ViewModel
import eu.fenrifen.mbd.backend.models.account.ModelContact

/**
 * Keeps the contact shown by BeldaVexFragment across its recreation.
 */
class BeldaVexViewModel : ViewModel() {
    var contact: ModelContact? = null
}
