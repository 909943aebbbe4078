package selection

import app.selection2.AdapterMultiSelectionControllerListener
import app.selection2.SelectionController

/**
 * A list whose rows can be checked: told by its SelectionController when a row is checked, when
 * one is unchecked (onItemClick) and when the whole selection changed (select-all, clear).
 */
interface SelectionListener<T> : AdapterMultiSelectionControllerListener<T> {
    fun onItemClick(controller: SelectionController<T>, item: T)

    fun onSelectionUpdated(controller: SelectionController<T>)

    override fun onItemDeselected(controller: SelectionController<T>, item: T) = onItemClick(controller, item)

    override fun onSelectionChanged(controller: SelectionController<T>) = onSelectionUpdated(controller)
}
