package states

import eu.fenrifen.mbd.backend.models.ModelFilter

/** What the open filters screen of a message folder is told. */
sealed class FilterEvent {
    /** The filters were refused: the ones at fault and the error. */
    class ErrorEvent(private val errors: List<ModelFilter>?, private val error: Error?) : FilterEvent() {
        fun errors() = errors

        fun error() = error
    }
}
