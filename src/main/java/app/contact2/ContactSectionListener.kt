package app.contact2

import contacts.LegalTermsFragment

/**
 * The ad page as listener of its contact section: the section's taps arrive as a ContactState
 * (onStateChanged) and are handled as contact actions; the dealer's store and the upgrade offer
 * open from the same section.
 */
interface ContactSectionListener : LegalTermsFragment {
    fun onContactAction(action: ContactState)

    override fun onStateChanged(state: ContactState) = onContactAction(state)

    fun onStoreClicked()

    fun onUpgradeClicked()
}
