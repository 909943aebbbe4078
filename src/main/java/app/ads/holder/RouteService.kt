package app.ads.holder

import android.content.Context
import app.permissions.PermissionController
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import form.FieldValue

/**
 * Turns chosen filter values into a search query (asking for location permissions when a
 * location filter needs them) and counts the filters that are set.
 */
interface RouteService {
    fun search(
        context: Context,
        permissionController: PermissionController,
        filters: LinkedHashMap<ModelFilter, FieldValue>,
        rawQuery: String?,
        completion: (ModelSearchQuery) -> Unit
    )

    fun countFilters(filters: List<ModelFilter>?): Int
}
