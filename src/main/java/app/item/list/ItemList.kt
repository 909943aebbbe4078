/*
 * Implements ItemListContract over ListItem entries, built from an ItemListType or from a plain
 * list wrapped as ItemListType.Items.
 */
package app.item.list

import app.adoption.ListItem
import items.ItemListContract
import items.ItemListType

class ItemList(private val type: ItemListType, private val multiSelect: Boolean) : ItemListContract {

    constructor(items: List<ListItem>, multiSelect: Boolean = false) : this(
        ItemListType.Items(items),
        multiSelect
    )

    override fun isMultiSelect(): Boolean {
        return multiSelect
    }

    private var items: List<ListItem> = when(type){
        is ItemListType.Items -> type.getItems()
        is ItemListType.Empty -> listOf()
    }


    /**
     * Fixed at construction; setItems changes only items, which getItem and getCount read, not
     * this list.
     */
    private val visibleItems: List<ListItem> = when(type){
        is ItemListType.Items -> type.getItems()
        is ItemListType.Empty -> listOf()
    }

    /**
     * An index at or past the end returns null, e.g. index 3 on a 3-item list.
     */
    override fun getItem(index: Int) = if (index < items.size) items[index] else null

    override fun getCount(): Int = items.size

    override fun getType(): ItemListType = type

    override fun getVisibleItems() = visibleItems

    override fun setItems(items: List<ListItem>) {
        this.items = items
    }
}
