package app.adoption

import app.listing.ListingUiModel
import eu.fenrifen.mbd.backend.models.ImageDescriptor

/**
 * A transport company offered for an ad (GET transport/carriers/{classifiedId}.json), shown as one
 * card of the carrier list.
 */
class Carrier(
    val transportId: Int,
    val logo: ImageDescriptor?,
    val description: String?,
    val street: String?,
    val street2: String?,
    val zipCode: String?,
    val town: String?,
    val country: String?,
    val transportedMaterial: String?,
    val geographicalArea: String?,
    val shortInformation: String?,
    val longInformation: String?,
    val webSite: String?,
) {
    /**
     * The card's model: the name over the address (street, zip code and town, country), the
     * transported material and the area under their titles, the long information, and the site
     * button, shown only when the carrier has a web site.
     */
    fun toListingItem(materialTitle: String, areaTitle: String, emailLabel: String, linkLabel: String) =
        ListingUiModel(
            logo, description, street, street2, zipCode, town, country,
            transportedMaterial, geographicalArea, shortInformation, longInformation, webSite,
            materialTitle, areaTitle, linkLabel, emailLabel,
        )
}
