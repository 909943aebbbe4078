package sections

import ad.view.AdViewUIModel
import androidx.fragment.app.Fragment
import app.actions.AdActionsSectionFragment
import app.auth.state.ContactSectionFragment
import app.gallery.GallerySectionFragment
import app.location2.AdLocationFragment
import app.ui.modal.NotificationFragment
import calmeno.CalmeNoFragment
import contact2.ClassifiedDetailFragment
import content.ContentType
import eu.fenrifen.mbd.frontend.controllers.advertisement.models.AdPublicityType

/** The sections an ad page can list, each with the content type its fragment answers. */
enum class SectionKind(val type: ContentType) {
    Gallery(ContentType.Gallery),
    Header(ContentType.Ad),
    Actions(ContentType.Ad),
    Contact(ContentType.ContactSection),
    Details(ContentType.Modal),
    Location(ContentType.Location),
    Partners(ContentType.Partners),
    TopBanner(ContentType.Publicity(AdPublicityType.Pave)),
    RelatedAds(ContentType.Ad),
    BottomBanner(ContentType.Publicity(AdPublicityType.Leaderboard));

    fun create(): Fragment = when (this) {
        Gallery -> GallerySectionFragment()
        Header -> app.ads.AdFragment()
        Actions -> AdActionsSectionFragment()
        Contact -> ContactSectionFragment()
        Details -> NotificationFragment()
        Location -> AdLocationFragment()
        Partners -> ClassifiedDetailFragment()
        TopBanner -> app.advertisement.AdFragment.newInstance(AdPublicityType.Pave)
        RelatedAds -> CalmeNoFragment()
        BottomBanner -> app.advertisement.AdFragment.newInstance(AdPublicityType.Leaderboard)
    }
}

/**
 * Builds a container's sections. The sections read the ad from the page's view model, so the
 * data only says there is an ad to show.
 */
object SectionsMapper {
    /**
     * The fragments to show for the wanted sections; null when the container already holds
     * sections of the same types in the same order (they stay, and follow the new state), or
     * when there is no ad.
     */
    fun map(types: List<ContentType>, sections: List<SectionKind>, data: AdViewUIModel?): List<Fragment>? {
        if (data == null || types == sections.map { it.type }) return null
        return sections.map { it.create() }
    }
}

/** Puts a container's sections in place. */
object FragmentsHelper {
    /** A null list keeps the container as it is; any other replaces what it holds, in order. */
    fun update(fragments: List<Fragment>?, containerId: Int, fragmentManager: androidx.fragment.app.FragmentManager) {
        fragments ?: return
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.fragments
            .filter { it.id == containerId }
            .forEach { transaction.remove(it) }
        fragments.forEach { transaction.add(containerId, it) }
        transaction.commit()
    }
}
