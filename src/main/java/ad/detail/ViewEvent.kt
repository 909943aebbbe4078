/*
 * Each case is either a marker object, when the handler needs nothing more, or a class holding the
 * ids, texts or models its handler uses. No case holds state beyond the values it is built with.
 */
package ad.detail

import advert.Listing
import app.order.SelectionChoice
import eu.fenrifen.mbd.backend.models.FenvaVelType
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified

/**
 * One-shot events of the ad screen: AdViewModel emits them wrapped in an Event, AdFragment handles
 * each once (handleNavigation, showErrorDialog).
 */
sealed class ViewEvent {
    object ActionFailed : ViewEvent()
    object AdFetchingFailed : ViewEvent()
    object AdDeleted : ViewEvent()
    object AdArchived : ViewEvent()
    object AdReported : ViewEvent()
    object DialogsDismissed : ViewEvent()
    object OpenComparator : ViewEvent()
    class ShowLoading(val message: String = "") : ViewEvent()
    /**
     * Carries the Throwable itself, unlike ActionFailed and AdFetchingFailed, which name their
     * failure only by their case.
     */
    class ShowError(val error: Throwable) : ViewEvent()
    class ConfirmCopy(val adId: Int) : ViewEvent()
    class FavoriteChanged(val id: Int) : ViewEvent()
    class FavoriteUpdated(val id: Int) : ViewEvent()
    class FavoriteToggled(val accountId: Int) : ViewEvent()
    class DealerFollowed(val id: Int) : ViewEvent()
    class Refresh(val adId: Int) : ViewEvent()
    class OpenShippingService(val service: Int) : ViewEvent()
    class ShowFenvaVel(val text: String, val type: FenvaVelType, val modal: String) : ViewEvent()
    class ShowOptionHelp(val type: FenvaVelType, val title: String, val description: String) : ViewEvent()
    class EditAd(val model: ModelEditClassified, val isMyAd: Boolean, val choice: SelectionChoice?) : ViewEvent()
    class OpenAd(val ad: Listing) : ViewEvent()
    class OpenDealer(val dealer: Int) : ViewEvent()
    class OpenSellerProfile(val accountId: Int) : ViewEvent()
    class OpenSimilarAds(val adId: Int) : ViewEvent()
    /**
     * ads and position have defaults, so the event can be sent with the chosen ad alone, without
     * the list around it.
     */
    class OpenRelatedAd(
        val ad: ModelRelatedClassified,
        val ads: List<ModelRelatedClassified> = emptyList(),
        val position: Int = 0
    ) : ViewEvent()
}
