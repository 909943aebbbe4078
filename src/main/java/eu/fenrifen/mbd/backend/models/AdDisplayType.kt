package eu.fenrifen.mbd.backend.models

import advert.Listing
import app.adoption.AdSlotState
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AdDisplayType {
    Normal, // Offres / ventes
    Flash, // Offres avec Flash
    Auction, // Enchères
    Search, // Recherche du client
    NativeAd, // Banniere publicitaire native
    ParallaxAd, // Banniere de publicitaire native parallax
    LeaderboardAd, // Banniere de publicitaire native format leaderboard
    ResultsHeader; // Header des RÉSULTATS

    companion object {
        /**
         * Converts an item of an heterogeneous list of classified
         * and ad to AdDisplayType (null for a null item)
         */
        fun fromItem(item: AdSlotState?): AdDisplayType? = when (item) {
            null -> null
            is AdSlotState.ClassifiedLoaded -> fromClassified(item.classified)
            is AdSlotState.AdLoaded -> fromFormat(item.type)
            is AdSlotState.Unset -> ResultsHeader
        }

        /**
         * Interstitial and Pave reach the else branch and throw IllegalStateException.
         */
        fun fromFormat(adFormatType: AdFormatType) = when (adFormatType) {
            AdFormatType.Top, AdFormatType.Middle, AdFormatType.Others -> NativeAd
            AdFormatType.Leaderboard -> LeaderboardAd
            AdFormatType.Parallax -> ParallaxAd
            else -> error("No case found!")
        }

        /**
         * DIRECT and RENTAL become Flash when flash is set, otherwise Normal. AUCTION and SEARCH
         * ignore flash. UNDEFINED gives Flash if flash is set and otherwise throws.
         */
        fun fromClassified(classified: Listing) = when (classified.catalogType) {
            CatalogType.RENTAL, CatalogType.DIRECT -> if (classified.flash != null) Flash else Normal
            CatalogType.AUCTION -> Auction
            CatalogType.SEARCH -> Search
            else -> if (classified.flash != null) Flash else error("No case found!")
        }
    }

}
