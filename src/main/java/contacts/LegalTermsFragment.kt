package contacts

import app.contact2.ContactState

/**
 * Told by MBDContactSectionComponent what its taps ask for, as a ContactState.
 */
interface LegalTermsFragment {
    fun onStateChanged(state: ContactState)
}
