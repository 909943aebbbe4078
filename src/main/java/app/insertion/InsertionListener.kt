package app.insertion

import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

/**
 * Rows of the address-and-contacts list ask it whether they are selected and report their clicks
 * to it.
 */
interface InsertionListener {
    fun isAddressSelected(address: ModelAddress): Boolean
    fun isUserSelected(user: ModelUserWrapper): Boolean
    fun onCountRowClick(count: Int)
    fun onAddressClick(address: ModelAddress)
    fun onUserClick(user: ModelUserWrapper)
}
