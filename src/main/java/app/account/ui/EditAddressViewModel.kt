/*
 * Holds the classified ids and the address-and-contacts selection for the edit-address screen.
 */
package app.account.ui

import androidx.lifecycle.ViewModel
import app.order.AddressSelection

class EditAddressViewModel : ViewModel() {
    var selectedIds: List<Int> = ArrayList()

    val state: AddressSelection = AddressSelection()
}
