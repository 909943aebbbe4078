package app.ui

import androidx.fragment.app.Fragment
import eu.fenrifen.mbd.backend.models.AdDisplayType
import advert.Listing
import app.classified.AdListener
import app.options.OptionsMapper

/**
 * Picks the header fragment for a listing by display type.
 */
class AdFragmentFactory {
    fun createAdFragment(
        adType: Listing,
        adDisplayType: AdDisplayType,
        newTag: Boolean,
        hasBookmark: Boolean,
        listener: AdListener,
    ): Fragment {
        // A `when` expression with no else, so every display type must be handled here.
        return when (adDisplayType) {
            AdDisplayType.Normal -> {
                // The promo price replaces the price only when newTag is set and a promo price
                // exists.
                var cents = adType.price

                if (newTag) {
                    adType.promoPrice?.let { itw -> cents = itw.toFloat() }
                }
                RentalAdHeaderFragment.Factory.create(
                    adType.id,
                    cents,
                    adType.featured ?: false,
                    adType.rental,
                    hasBookmark,
                    adType.partners?.type?.name,
                    adType.partners?.type?.logo,
                    OptionsMapper.map(adType),
                    listener)
            }
            AdDisplayType.Auction -> {

                AdHeaderFragment.Factory.create(
                    adType.id,
                    adType.startingPrice ?: adType.price,
                    adType.featured ?: false,
                    adType.auction?.startDate,
                    adType.auction?.endDate,
                    hasBookmark,
                    adType.partners?.type?.name,
                    adType.partners?.type?.logo,
                    OptionsMapper.map(adType),
                    listener)
            }
            AdDisplayType.Flash -> {
                FlashAdFragment.Factory.newInstance(adType.id,
                    adType.flash, adType.featured ?: false, hasBookmark,
                    adType.partners?.type?.name,
                    adType.partners?.type?.logo, OptionsMapper.map(adType),
                    listener)
            }
            // Ad-slot and header types have no listing header, so a blank Fragment fills the slot.
            AdDisplayType.NativeAd -> Fragment()
            AdDisplayType.ParallaxAd -> Fragment()
            AdDisplayType.LeaderboardAd -> Fragment()
            // Search headers are built without any price.
            AdDisplayType.Search -> RentalAdHeaderFragment.Factory.create(
                adType.id,
                null,
                adType.featured ?: false,
                adType.rental,
                hasBookmark,
                adType.partners?.type?.name,
                adType.partners?.type?.logo,
                OptionsMapper.map(adType), listener)
            AdDisplayType.ResultsHeader -> Fragment()
        }
    }
}
