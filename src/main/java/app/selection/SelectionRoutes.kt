package app.selection

import okhttp3.Request

/** Builds the favourites (selection) requests. */
interface SelectionRoutes {
    fun addSelection(id: Int): Request

    fun listSelections(): Request

    fun deleteSelection(id: Int): Request
}
