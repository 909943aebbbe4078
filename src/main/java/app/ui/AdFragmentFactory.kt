/*
 * Builds the header fragment for a listing, choosing the kind of fragment from the display type.
 * Every non-empty branch passes the currency, the featured flag (false when null), the bookmark
 * state, the finance partner's feature name and link, the mapped options and the listener. Normal
 * and Search build a rental header, Auction builds an auction header with start and end dates, and
 * Flash builds a flash fragment. The native, parallax, leaderboard and results-header types get an
 * empty Fragment.
 */
package app.ui

import androidx.fragment.app.Fragment
import eu.fenrifen.mbd.backend.models.AdDisplayType
import advert.Listing
import app.classified.AdListener
import app.options.OptionsMapper

class AdFragmentFactory {
    fun createAdFragment(
        adType: Listing,
        adDisplayType: AdDisplayType,
        newTag: Boolean,
        hasBookmark: Boolean,
        listener: AdListener,
    ): Fragment {
        return when (adDisplayType) {
            AdDisplayType.Normal -> {
                // When the new tag is set, the minimum price replaces the listed price if one
                // exists. For example, price 1200 with minimumPrice 950 passes 950, and a null
                // minimumPrice keeps 1200.
                var cents = adType.price

                if (newTag) {
                    adType.minimumPrice?.let { itw -> cents = itw.toFloat() }
                }
                RentalAdHeaderFragment.Factory.create(
                    adType.currency,
                    cents,
                    adType.isFeatured ?: false,
                    adType.rental,
                    hasBookmark,
                    adType.partners?.finance?.featureName,
                    adType.partners?.finance?.urlLink,
                    OptionsMapper.map(adType),
                    listener)
            }
            AdDisplayType.Auction -> {

                AdHeaderFragment.Factory.create(
                    adType.currency,
                    adType.discount ?: adType.price,
                    adType.isFeatured ?: false,
                    adType.auction?.startDate,
                    adType.auction?.endDate,
                    hasBookmark,
                    adType.partners?.finance?.featureName,
                    adType.partners?.finance?.urlLink,
                    OptionsMapper.map(adType),
                    listener)
            }
            AdDisplayType.Flash -> {
                FlashAdFragment.Factory.newInstance(adType.currency,
                    adType.flash, adType.isFeatured ?: false, hasBookmark,
                    adType.partners?.finance?.featureName,
                    adType.partners?.finance?.urlLink, OptionsMapper.map(adType),
                    listener)
            }
            // These display types get a plain Fragment with no content of its own.
            AdDisplayType.NativeAd -> Fragment()
            AdDisplayType.ParallaxAd -> Fragment()
            AdDisplayType.LeaderboardAd -> Fragment()
            AdDisplayType.Search -> RentalAdHeaderFragment.Factory.create(
                adType.currency,
                null,
                adType.isFeatured ?: false,
                adType.rental,
                hasBookmark,
                adType.partners?.finance?.featureName,
                adType.partners?.finance?.urlLink,
                OptionsMapper.map(adType), listener)
            AdDisplayType.ResultsHeader -> Fragment()
        }
    }
}
