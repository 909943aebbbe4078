package eu.fenrifen.mbd.backend.models.sync

import app.catalog.ClassifiedTypeRepo
import app.config.Configuration2
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelRubric

/**
 * A rubric of the synced rubric tree: its id, its parent's id, its key (the server's rubric id),
 * its title and the property ids of each catalog.
 */
@JsonClass(generateAdapter = true)
class ModelNormalizedRubric(
    val id: Int,
    @Json(name = "parent_id") val parentId: Int,
    @Json(name = "rubric_id") val key: Int,
    val title: String,
    @Json(name = "property_catalogs") val propertyCatalogs: List<ModelNormalizedCatalog>?
) {
    /**
     * The rubric with its configured image and, per catalog type, its properties. Catalogs whose
     * type the classified types do not know, and property ids missing from [properties], are left
     * out.
     */
    fun toRubric(properties: Map<Int, ModelProperty>, classifiedTypeRepo: ClassifiedTypeRepo, configuration: Configuration2): ModelRubric {
        val catalogs = propertyCatalogs?.mapNotNull { catalog ->
            classifiedTypeRepo.typeFor(catalog.type)?.let { type -> type to catalog.properties.mapNotNull { properties[it] } }
        }?.toMap<CatalogType, List<ModelProperty>>()
        return ModelRubric(key, id, title, configuration.imageDescriptorFor(key), catalogs)
    }
}
