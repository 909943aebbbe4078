package app.account.listeners

import app.order.SelectionChoice
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

/**
 * What the my-ads screen (AccountFragment) asks of its host: open an ad in the editor (a renewal
 * when [isRefresh]), show one of the user's ads, and the empty list's primary and secondary actions.
 */
interface AccountListener {
    fun onClassifiedsAdded(ad: ModelEditClassified, isRefresh: Boolean, selectionData: SelectionChoice?, shouldRefresh: Boolean)

    fun setClassified(ad: ModelMyClassified)

    fun onPrimaryAction()

    fun onSecondaryAction()
}
