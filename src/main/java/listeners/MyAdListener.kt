package listeners

import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified

/**
 * Told by the ad screens (AdFragment, AdDetailFragment) what the host showing the user's own ads
 * must do: open a related ad, drop a deleted ad, share or close the ad.
 */
interface MyAdListener {
    fun onOpenAd(ad: ModelRelatedClassified, ads: List<ModelRelatedClassified>, position: Int, animated: Boolean)
    fun onAdDeleted()
    fun shareAd(id: Int, title: String?, url: String?, animated: Boolean)
    fun onClose()
}
