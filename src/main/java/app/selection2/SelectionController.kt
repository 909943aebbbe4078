/*
 * Tracks selected items in a set, together with an all-selected flag, and notifies one listener of
 * changes. An item counts as selected when it is in the set or when the flag is set. When a
 * maximum count is set, `select` and `deselect` recompute the flag from the set's size.
 * `selectAll` sets only the flag. `clear` resets both the set and the flag.
 */
package app.selection2

import app.error.weak

class SelectionController<T>(collection: Collection<T>? = null, allSelected: Boolean? = null) {

    var listener: AdapterMultiSelectionControllerListener<T>? by weak()

    /**
     * Replaces any previous listener, so only one listener is ever kept.
     */
    fun addListener(listener: AdapterMultiSelectionControllerListener<T>) {
        this.listener = listener
    }

    /**
     * The initial collection is copied into a new set, which merges duplicates.
     */
    private val selected: HashSet<T> = collection?.let { HashSet(it) } ?: HashSet()

    private var maxCount: Int? = null

    private var allSelected: Boolean = allSelected ?: false

    /**
     * Returns the live set, so callers see later changes.
     */
    fun getSelected(): Collection<T> {
        return selected
    }

    fun isAllSelected(): Boolean {
        return allSelected
    }

    fun selectedItems(): Collection<T> = getSelected()

    fun isSelected(o: T): Boolean {
        return selected.contains(o) || allSelected
    }

    fun select(o: T) {
        selected.add(o)
        // The listener hears about the item before the flag is recomputed, so it may see the old
        // flag.
        listener?.onItemSelected(this, o)
        refreshAllSelected()
    }

    /**
     * No items are added, so with a maximum of 5 a later `select` that leaves 1 item in the set
     * clears the flag again.
     */
    fun selectAll() {
        allSelected = true
        listener?.onSelectionChanged(this)
    }

    fun deselect(o: T) {
        selected.remove(o)
        listener?.onItemDeselected(this, o)
        refreshAllSelected()
    }

    fun clear() {
        selected.clear()
        allSelected = false
        listener?.onSelectionChanged(this)
    }

    /**
     * When `notify` is false, recomputation waits until the next `select` or `deselect`.
     */
    fun setMaxCount(maxCount: Int, notify: Boolean) {
        this.maxCount = maxCount
        if (notify) {
            refreshAllSelected()
        }
    }

    // Everything counts as selected once the selection reaches the maximum count.
    private fun refreshAllSelected() {
        // With no maximum, the flag never changes here. With a maximum of 3, selecting a third
        // item makes 3 >= 3 true and notifies once. Deselecting one item brings the count to 2 and
        // clears the flag.
        maxCount?.let {
            val allSelected = getSelected().size >= it
            val changed = this.allSelected != allSelected
            this.allSelected = allSelected
            if (changed) {
                listener?.onSelectionChanged(this)
            }
        }
    }
}
