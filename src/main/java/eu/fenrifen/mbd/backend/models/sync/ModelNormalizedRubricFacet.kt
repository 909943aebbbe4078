/*
 * Moshi-mapped facet record with snake_case JSON keys, convertible into the ModelRubricFacet
 * model.
 */
package eu.fenrifen.mbd.backend.models.sync

import eu.fenrifen.mbd.backend.models.ModelRubricFacet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelNormalizedRubricFacet(
    @Json(name = "rubric_id") val rubricId: Int,
    val title: String,
    @Json(name = "property_code") val propertyCode: String,
    val value: Int
)
{
    /**
     * Arguments are passed in the order rubricId, title, propertyCode, value.
     */
    fun toRubricFacet() = ModelRubricFacet(rubricId, title, propertyCode, value)
}
