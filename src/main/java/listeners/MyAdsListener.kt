package listeners

import app.account.listeners.AccountListener
import app.order.SelectionChoice
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

/**
 * The account tab's side of the my-ads screen under its own names: an ad opens in the editor, one of
 * the user's ads opens in its own screen, and the my-ads screen is refreshed.
 */
interface MyAdsListener : AccountListener {
    fun openEditAd(adToEdit: ModelEditClassified, isRefresh: Boolean, selectionData: SelectionChoice?, shouldRefresh: Boolean)

    fun showMyAd(ad: ModelMyClassified)

    fun onAccountRefreshRequested()

    override fun onClassifiedsAdded(ad: ModelEditClassified, isRefresh: Boolean, selectionData: SelectionChoice?, shouldRefresh: Boolean) =
        openEditAd(ad, isRefresh, selectionData, shouldRefresh)

    override fun setClassified(ad: ModelMyClassified) = showMyAd(ad)
}
