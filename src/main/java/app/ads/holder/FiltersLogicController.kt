package app.ads.holder

import android.content.Context
import app.permissions.PermissionController
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import form.FieldValue

/**
 * Turns the filter values a screen collected into a search query (SearchPresenter): with a
 * location search it first gets the device's position, asking for permissions through the
 * controller. Also counts the filters a badge shows as active.
 */
interface FiltersLogicController {
    fun search(
        context: Context,
        permissionController: PermissionController,
        filters: LinkedHashMap<ModelFilter, FieldValue>,
        rawQuery: String?,
        completion: (ModelSearchQuery) -> Unit
    )

    fun countFilters(filters: List<ModelFilter>?): Int
}
