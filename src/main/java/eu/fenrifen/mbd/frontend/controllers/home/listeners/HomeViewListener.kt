package eu.fenrifen.mbd.frontend.controllers.home.listeners

import androidx.recyclerview.widget.RecyclerView
import app.adoption.ListItem
import eu.fenrifen.mbd.backend.models.ModelSearchQuery

/**
 * The home screen as its rubric lists see it: the width a list has to lay out its tiles, a tapped
 * rubric, and a search to start.
 */
interface HomeViewListener {
    fun availableWidth(adapter: RecyclerView.Adapter<*>): Int

    fun onRubricClick(rubric: ListItem, position: Int)

    fun onSearch(query: ModelSearchQuery)

    /** The location search needs these permissions granted first. */
    fun onPermissionsRequired(necessaryPermissions: Array<String>)
}
