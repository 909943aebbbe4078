package app.autocomplete

import app.adoption.ListItem

/**
 * Told which row of the rubric suggestions was clicked.
 */
interface RubricSelectionListener {
    fun onItemSelected(item: ListItem)
}
