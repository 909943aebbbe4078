package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AdFormatType {
    /** Format des pubs en haut de page */
    Top,

    /** Format des pubs au milieu de page */
    Middle,

    /** Format des autres pubs */
    Others,

    /**
     * Interstitiel.
     * Une pub qui s'affiche en plein écran.
     */
    Interstitial,

    /**
     * Une pub large
     */
    Leaderboard,

    /**
     * Pave has no display type: AdDisplayType.fromFormat throws for it and
     * DealerDisplayType.fromFormat returns null.
     */
    Pave,

    /**
     * Parallax Ad.
     * Une pub avec un effet parallax (plus ou moins)
     */
    Parallax
}
