package ad.detail

import ad.view.AdViewUIModel
import advert.Listing
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the sections of the ad page (AdDetailFragment's children) are told about the ad, through
 * AdDetailViewModel.state and currentAdFlow. Each section reacts to the cases it draws and leaves
 * the others alone. A state that carries the ad answers it as uiModel (the details modal reads it
 * as type); the others answer null. Parcelable, so a section's view model can keep the last one
 * in its saved state.
 */
sealed class AdDetailState : Parcelable {
    open val uiModel: AdViewUIModel? get() = null

    /** The ad the details modal builds its rows from. */
    val type: AdViewUIModel? get() = uiModel

    /** Nothing loaded yet. */
    @Parcelize
    object Idle : AdDetailState()

    /** The ad is being fetched. */
    @Parcelize
    object Loading : AdDetailState()

    /** The ad shown is being fetched again. */
    @Parcelize
    class Refreshing(val listing: Listing?) : AdDetailState()

    /**
     * The ad is loaded: ad is its view model and listing the listing it was built from. The
     * partner section reads them as content and adDetail, the contact section as listing.
     */
    @Parcelize
    class Loaded(val ad: AdViewUIModel?, val listing: Listing? = null) : AdDetailState() {
        override val uiModel: AdViewUIModel? get() = ad
        val content: AdViewUIModel? get() = ad
        val adDetail: Listing? get() = listing
        val description: String? get() = listing?.description
    }

    /** The loaded ad changed in place (favourite, comparator, refreshed copy). */
    @Parcelize
    class Updated(val ad: AdViewUIModel?) : AdDetailState() {
        override val uiModel: AdViewUIModel? get() = ad
    }

    /** The ad header: expanded shows the full price block, collapsed the short one. */
    @Parcelize
    class Expanded(val ad: Listing?) : AdDetailState()

    @Parcelize
    class Collapsed(val ad: Listing?) : AdDetailState()

    /** The ad could not be loaded. */
    @Parcelize
    object Failed : AdDetailState()

    /** The gallery shows the ad's images and plays them (Visible) or stays still (Hidden). */
    @Parcelize
    class Visible(val adModel: AdViewUIModel?, val listing: Listing?) : AdDetailState() {
        override val uiModel: AdViewUIModel? get() = adModel
    }

    @Parcelize
    class Hidden(val adModel: AdViewUIModel?, val listing: Listing?) : AdDetailState() {
        override val uiModel: AdViewUIModel? get() = adModel
    }

    /** The details modal: shown for an ad with properties, its rows built for a failed load. */
    @Parcelize
    class Shown(override val uiModel: AdViewUIModel?) : AdDetailState()

    @Parcelize
    class Error(override val uiModel: AdViewUIModel?) : AdDetailState()
}
