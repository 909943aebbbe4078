/*
 * Brand catalogs for one rubric id, plus an optional sync date; brandsOfType returns the brands of
 * the first catalog of a given type, or null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelSyncBrands(
        @Json(name = "id") val rubricId: Int,
        @Json(name = "brand_catalogs") val brandCatalogs: List<ModelBrandCatalog>,
        val syncDate: String?
) {
    fun brandsOfType(type: CatalogType): List<ModelBrand>? {
        return brandCatalogs.firstOrNull { it.type == type }?.brands
    }
}
