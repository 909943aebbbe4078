package eu.fenrifen.mbd.backend.models

import app.adoption.DealerState
import com.squareup.moshi.JsonClass

/**
 * Model d'un type d'affichage
 */
@JsonClass(generateAdapter = false)
enum class DealerDisplayType {
    Normal, // Offres / ventes
    NativeAd, // Banniere publicitaire native
    ParallaxAd, // Banniere de publicitaire native parallax
    LeaderboardAd, // Banniere de publicitaire native format leaderboard
    ResultsHeader; // Header des RÉSULTATS

    companion object {

        /**
         * Converts an item of an heterogeneous list of dealers
         * and ad to DealerDisplayType (null for a null item)
         */
        fun fromItem(item: DealerState?): DealerDisplayType? = when (item) {
            null -> null
            is DealerState.DealerLoaded -> DealerDisplayType.Normal
            is DealerState.DealerAdLoaded -> fromFormat(item.type)
            is DealerState.DealerUnset -> DealerDisplayType.ResultsHeader
        }

        /**
         * Unlike AdDisplayType.fromFormat, Interstitial and Pave give null instead of throwing.
         * With no else branch, adding an AdFormatType constant stops this from compiling.
         */
        fun fromFormat(adFormatType: AdFormatType) = when (adFormatType) {
            AdFormatType.Top, AdFormatType.Middle, AdFormatType.Others -> DealerDisplayType.NativeAd
            AdFormatType.Leaderboard -> DealerDisplayType.LeaderboardAd
            AdFormatType.Parallax -> DealerDisplayType.ParallaxAd
            AdFormatType.Interstitial, AdFormatType.Pave -> null
        }
    }
}
