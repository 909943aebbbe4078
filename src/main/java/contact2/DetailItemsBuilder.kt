/*
 * Builds the partner action entries for a listing in a fixed order: a transport entry first, then
 * finance and insurance entries taken from the listing's partners. Transport texts come from the
 * localized label store, while partner texts come from the partner objects themselves.
 */
package contact2

import app.badge.PartnerActionsUiModel
import advert.Listing
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import app.strings.StringKeys
import core.AppContainer
import ad.view.ModalBinder

class DetailItemsBuilder : ModalBinder {

    /**
     * A null listing yields an empty list, and a listing that is not a ModelClassified yields at
     * most the transport entry. Example: a highlighted ModelClassified with only finance set gives
     * two entries, transport then finance.
     */
    fun build(classified: Listing?): MutableList<PartnerActionsUiModel> {
        val list = mutableListOf<PartnerActionsUiModel>()
        // The transport entry appears only for a transportable listing.
        if (classified?.isHighlighted == true) {
            list.add(
                PartnerActionsUiModel(
                    title = AppContainer.services().labelStore().localize(StringKeys.TransportTitle.key),
                    description = AppContainer.services().labelStore().localize(StringKeys.TransportSubtitle.key),
                    icon = R.drawable.ic_transport
                )
            )
        }
        (classified as? ModelClassified)?.run {
            // An entry is added whenever its partner object exists. A missing featureName or
            // nameLink becomes an empty title or description.
            if (getPartners()?.finance != null) {
                list.add(
                    PartnerActionsUiModel(
                        title = getPartners()?.finance?.featureName ?: "",
                        description = getPartners()?.finance?.nameLink ?: "",
                        icon = R.drawable.ic_finance_icon
                    )
                )
            }
            if (getPartners()?.insurance != null) {
                list.add(
                    PartnerActionsUiModel(
                        title = getPartners()?.insurance?.featureName ?: "",
                        description = getPartners()?.insurance?.nameLink ?: "",
                        icon = R.drawable.ic_insurance_icon
                    )
                )
            }
        }
        return list
    }
}
