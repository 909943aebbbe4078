package app.classifieds.adapter

import eu.fenrifen.mbd.backend.models.ModelFilter

/** One-shot events of a my-ads list page for its open filters screen. */
sealed class ItemEvent {
    /**
     * The filters answered for the edited query ([title]: the filters, null when none came) and the
     * error, if any; the filters screen takes both (FiltersFragment.showError).
     */
    class Error(val title: List<ModelFilter>?, val message: kotlin.Error?) : ItemEvent()
}
