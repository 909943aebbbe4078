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
        /** A list keyed by a form value (a chosen country's value), as its text. */
        constructor(key: Any) : this(key.toString())

        fun key(): String = key
    }
}
