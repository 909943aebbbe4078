package selectionlist

import app.adoption.ListItem

/**
 * Told what was picked on a selection screen: the one entry tapped, or in multiple mode the set of
 * entries confirmed together (which single-pick listeners may ignore).
 */
interface SelectionListener {
    fun onItemSelected(item: ListItem)

    fun onItemsSelected(list: List<ListItem>) {}
}
