package app.classifieds.adapter

import eu.fenrifen.mbd.backend.models.ModelEditAddressResults
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelRenewResults
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import form.FieldValue

/**
 * One-shot actions that ClassifiedActionPresenter posts for the my-ads screen (AccountFragment).
 */
sealed class ClassifiedAction {
    /** The chosen ad is loaded for editing; forEditingOptions opens it on its options. */
    class ClassifiedsAdded(val ids: ModelEditClassified, val index: Boolean) : ClassifiedAction()

    /** Options were activated on the selection. */
    object Refresh : ClassifiedAction()

    /** The ad's status was changed. */
    object Reload : ClassifiedAction()

    /** The ad was deleted. */
    object Close : ClassifiedAction()

    /** The contacts/address editor is asked for these ads. */
    class EditAddressRequested(val ids: List<Int>) : ClassifiedAction()

    /** The address update answered; its messages, if any, are shown. */
    class ErrorsShown(val errors: ModelEditAddressResults) : ClassifiedAction()

    /** The options editor is asked for these ads (flag: all selected; key: the ad type; map: its filters). */
    class ShowOptions(
        val ids: List<Int>,
        val flag: Boolean,
        val key: String,
        val map: LinkedHashMap<ModelFilter, FieldValue>?
    ) : ClassifiedAction()

    /** The tabs are built again. */
    object PagerRefresh : ClassifiedAction()

    /** The renewal is done. */
    class Loaded(val result: ModelRenewResults) : ClassifiedAction()

    /** A request runs; a null text shows the default waiting label. */
    class Loading(val text: String? = null) : ClassifiedAction()
}
