/*
 * Implementers receive one callback when registration is tapped.
 */
package eu.fenrifen.mbd.components.carrierregistrationsection

interface MBDCarrierRegistrationComponentListener {
    fun onRegisterClicked()
}
