/*
 * Outcomes of a filter load: a failure, the loaded list with an optional error, or a status code.
 */
package app.dealer2

import eu.fenrifen.mbd.backend.models.ModelFilter

internal sealed class FiltersResult {
    class Failure(error: Error) : FiltersResult()
    class Loaded(val filters: List<ModelFilter>?, val error: Error?) :
        FiltersResult()

    class Status(val code: Int) : FiltersResult()
}
