package app.selection2

/**
 * Told by a SelectionController when an item is selected or deselected, and when the selection
 * as a whole changes (select-all, clear, reaching the maximum count).
 */
interface AdapterMultiSelectionControllerListener<T> {
    fun onItemSelected(controller: SelectionController<T>, item: T)

    fun onItemDeselected(controller: SelectionController<T>, item: T)

    fun onSelectionChanged(controller: SelectionController<T>)
}
