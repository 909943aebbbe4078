package app.selection

import okhttp3.Request

/**
 * Requests of the favourites ("selection") endpoints.
 */
interface SelectionRoutes {
    fun addSelection(id: Int): Request

    fun listSelections(): Request

    fun deleteSelection(id: Int): Request
}
