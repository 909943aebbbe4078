package listeners

import alerts.CreateAlertFragment
import eu.fenrifen.mbd.backend.models.ModelAlert

/**
 * Told by the alert form when the search was saved as [alert], or when the user closed the form.
 */
interface CreateAlertListener {
    fun onAlertCreated(fragment: CreateAlertFragment, alert: ModelAlert)

    fun onCloseCreateAlert()
}
