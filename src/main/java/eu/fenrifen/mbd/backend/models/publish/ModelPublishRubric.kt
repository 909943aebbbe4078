/*
 * Holds one rubric, with its id, title and optional property catalogs, and finds a catalog's
 * properties by catalog type.
 */
package eu.fenrifen.mbd.backend.models.publish

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelXiti
import app.catalog.ClassifiedTypeRepo

@JsonClass(generateAdapter = true)
class ModelPublishRubric(
    val id: Int,
    val title: String,
    @Json(
        name =
            "property_catalogs"
    )
    val propertyCatalogs: List<ModelPublishCatalog>?,
    val xiti: ModelXiti?
) {
    fun getPropertiesByType(
        type: CatalogType,
        catalogRepo: ClassifiedTypeRepo
    ): List<ModelProperty>? {
        // Returns the properties of the first catalog whose numeric type catalogRepo maps to the
        // requested type, or null when propertyCatalogs is null or no catalog matches.
        val catalog =
                propertyCatalogs?.find {
                    catalogRepo.typeFor(it.type) == type
                }
                    ?: return null
        return catalog.properties
    }
}
