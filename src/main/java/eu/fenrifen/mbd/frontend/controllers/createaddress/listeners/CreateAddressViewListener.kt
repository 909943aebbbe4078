package eu.fenrifen.mbd.frontend.controllers.createaddress.listeners

import eu.fenrifen.mbd.backend.models.ModelAddress

/**
 * Receives the address built by the create-address screen.
 */
interface CreateAddressViewListener {
    fun onAddressAdded(address: ModelAddress)
}
