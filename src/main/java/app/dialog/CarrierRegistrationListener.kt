package app.dialog

import eu.fenrifen.mbd.components.carrierregistrationsection.MBDCarrierRegistrationComponentListener

/**
 * Host of the carrier registration section on the shipping screen: a carrier who wants to register
 * is sent to the contact page.
 */
interface CarrierRegistrationListener : MBDCarrierRegistrationComponentListener {
    fun onContactUsClicked()

    override fun onRegisterClicked() = onContactUsClicked()
}
