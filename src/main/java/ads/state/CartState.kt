package ads.state

import androidx.lifecycle.ViewModel
import app.order.AddressSelection

/**
 * Address-and-contacts step state: the draft's address selection and the step's description text,
 * kept across configuration changes.
 */
class CartState : ViewModel() {

    private var selection: AddressSelection? = null
    private var description: String? = null

    val addressSelection: AddressSelection? get() = selection

    val draftDescription: String? get() = description

    fun setDraftKey(addressSelection: AddressSelection?) {
        selection = addressSelection
    }

    fun setDraftDescription(draftDescription: String?) {
        description = draftDescription
    }
}
