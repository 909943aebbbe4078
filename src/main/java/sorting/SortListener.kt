package sorting

import app.adoption.ListItem
import selectionlist.SelectionListener

/**
 * A list screen that opens the sort picker: the picked entry arrives as the chosen sort, and the
 * screen closes the picker itself (exitSelection).
 */
interface SortListener : SelectionListener {
    fun onSortSelected(item: ListItem)

    fun onSortsSelected(list: List<ListItem>) {}

    fun exitSelection() {}

    override fun onItemSelected(item: ListItem) = onSortSelected(item)

    override fun onItemsSelected(list: List<ListItem>) = onSortsSelected(list)
}
