package ad.detail

import ad.view.AdViewUIModel
import advert.Listing
import sections.SectionKind

/**
 * The ad page's own state (AdDetailFragment): the header is rebuilt from listing, and the main
 * and bottom containers hold the sections listed, built over adViewData.
 */
sealed class AdState(
    val mainSections: List<SectionKind> = emptyList(),
    val bottomSections: List<SectionKind> = emptyList()
) {
    object Empty : AdState()
    object Loading : AdState()

    class Success(
        val listing: Listing?,
        val adViewData: AdViewUIModel?,
        mainSections: List<SectionKind>,
        bottomSections: List<SectionKind>
    ) : AdState(mainSections, bottomSections)

    /** The load failed: the page keeps what the listing it was opened with can show. */
    class Error(
        val listing: Listing?,
        val adViewData: AdViewUIModel?,
        mainSections: List<SectionKind>,
        bottomSections: List<SectionKind>
    ) : AdState(mainSections, bottomSections)
}
