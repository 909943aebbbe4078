package ad.detail

import advert.Listing

/** One-shot effects of the ad page's related-ads section (CalmeNoFragment handles them once). */
sealed class AdEffect {
    /** A related ad was chosen: its detail page opens on top of the current one. */
    class OpenAd(val listing: Listing) : AdEffect()
}
