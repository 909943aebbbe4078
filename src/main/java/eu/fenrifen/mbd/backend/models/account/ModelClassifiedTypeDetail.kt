/*
 * Pairs a display label and a count with a MyAdType tag, and keeps four shared presets, one per ad
 * type, each starting at count 0 with a label localized through AppContainer's LabelStore.
 */
package eu.fenrifen.mbd.backend.models.account

import app.catalog.LabelStore
import eu.fenrifen.mbd.backend.models.MyAdType
import app.strings.StringKeys
import core.AppContainer

/**
 * Moshi generates a JSON adapter for this class, and ModelClassifiedTypeJsonAdapter uses it for
 * each nested entry. typeCode is a var, so it can be reassigned after construction.
 */
@com.squareup.moshi.JsonClass(generateAdapter = true)
class ModelClassifiedTypeDetail(val label: String, val count: Int, var typeCode: MyAdType?) {
    companion object {
        /**
         * Built on first access, so AppContainer's services must be ready by then. The localized
         * label is resolved once and then kept, so a later change in what localize returns is not
         * picked up. Every caller shares this one instance.
         */
        val classifiedDirectType: ModelClassifiedTypeDetail by lazy {
            ModelClassifiedTypeDetail(
                AppContainer.services().labelStore().localize(
                    StringKeys.directTypeLabel.key
                ), 0, MyAdType.Direct)
        }
        /**
         * Same lazy pattern as the direct preset, tagged MyAdType.Research.
         */
        val classifiedSearchType: ModelClassifiedTypeDetail by lazy {
            ModelClassifiedTypeDetail(
                AppContainer.services().labelStore().localize(
                    StringKeys.searchTypeLabel.key
                ), 0, MyAdType.Research)
        }
        val classifiedAuctionType: ModelClassifiedTypeDetail by lazy {
            ModelClassifiedTypeDetail(
                AppContainer.services().labelStore().localize(
                    StringKeys.auctionTypeLabel.key
                ), 0, MyAdType.Auction)
        }
        /**
         * Same lazy pattern, tagged MyAdType.Location.
         */
        val classifiedLocationType: ModelClassifiedTypeDetail by lazy {
            ModelClassifiedTypeDetail(
                AppContainer.services().labelStore().localize(
                    StringKeys.locationTypeLabel.key
                ), 0, MyAdType.Location)
        }
    }
}
