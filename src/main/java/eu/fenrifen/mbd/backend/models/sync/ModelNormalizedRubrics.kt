/*
 * Top-level sync payload that holds property values, properties and rubrics. When the JSON omits
 * rubric_facets, the generated adapter leaves it as an empty map.
 */
package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelNormalizedRubrics(
    @Json(name = "property_values") val propertyValues: List<ModelNormalizedPropertyValue>,
    val properties: List<ModelNormalizedProperty>,
    val rubrics: List<ModelNormalizedRubric>,
    @Json(name = "rubric_facets") val rubricFacets: Map<String, List<ModelNormalizedRubricFacet>> = emptyMap()
)
