package app.field

import eu.fenrifen.mbd.backend.models.ModelPropertyValue

/**
 * The choices a property offers: a list of values to pick from, or none.
 */
sealed class Selector {
    class ListSelector(val values: List<ModelPropertyValue>) : Selector()

    object NoSelector : Selector()
}
