package items

import app.adoption.ListItem

/**
 * What a selection list holds: a given list of items, or nothing yet but the key its items are
 * searched by.
 */
sealed class ItemListType {
    class Items(private val items: List<ListItem>) : ItemListType() {
        fun getItems(): List<ListItem> = items
    }

    class Empty(private val key: String) : ItemListType() {
        fun key(): String = key
    }
}
