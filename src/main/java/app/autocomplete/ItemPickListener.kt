package app.autocomplete

import app.adoption.ListItem
import eu.fenrifen.mbd.backend.models.ModelRubric

/**
 * Told what the pickers chose: the rubric picked in RubricAutoCompleteFragment (null when the
 * row was no rubric), or the value picked in a value list.
 */
interface ItemPickListener {
    fun onRubricSelected(rubric: ModelRubric?)

    fun onItemPicked(item: ListItem)
}
