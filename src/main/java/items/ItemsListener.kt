package items

import app.adoption.ListItem
import selectionlist.SelectionListener

/**
 * A screen that opens a selection screen and hears its picks; it may also hear the entries the
 * list loaded.
 */
interface ItemsListener : SelectionListener {
    fun onItemsLoaded(items: List<ListItem>) {}
}
