package ad.detail

import android.content.Intent
import eu.fenrifen.mbd.backend.models.FenvaVelType
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import app.order.SelectionChoice

/**
 * One-shot actions of the sections version of the ad screen, handled once by
 * AdDetailFragment.handleAction (showErrorDialog peeks at the last one for its title).
 */
sealed class AdDetailAction {
    object Refresh : AdDetailAction()
    object Dismiss : AdDetailAction()
    object Close : AdDetailAction()
    object Loading : AdDetailAction()
    class ShareAd(val id: Int, val title: String?, val url: String?) : AdDetailAction()
    class ShowError(val message: String) : AdDetailAction()
    class ShowDialog(val id: Int) : AdDetailAction()
    class OpenUrl(val url: String) : AdDetailAction()
    class ShareIntent(val url: String?, val title: String?, val site: String?) : AdDetailAction()
    class OpenIntent(val intent: Intent) : AdDetailAction()

    /** The partner section's links (contact2.ContactViewModel): the finance and insurance pages. */
    class StartPhoneIntent(val intent: Intent) : AdDetailAction()
    class StartEmailIntent(val intent: Intent) : AdDetailAction()

    /** The transport badge: the shipping service of the ad with this id. */
    class ShowShipping(val modelClassified: Int) : AdDetailAction()

    /** The ad's editable form is loaded: the edit screen opens with it. */
    class EditAd(val model: ModelEditClassified, val isMyAd: Boolean, val choice: SelectionChoice?) : AdDetailAction()

    /** A property's help: a small modal with the summary, or the named helper page. */
    class ShowModal(val type: FenvaVelType, val message: String, val title: String) : AdDetailAction()
}
