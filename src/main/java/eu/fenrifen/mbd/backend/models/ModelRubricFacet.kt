/*
 * Wraps one rubric facet read from JSON as a ListItem whose key and value are both the facet's
 * number as text.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.adoption.ListItem

@JsonClass(generateAdapter = true)
data class ModelRubricFacet(
    @Json(name = "rubric_id") val rubricId: Int,
    private val title: String,
    @Json(name = "property_code") val propertyCode: String,
    @get:JvmName("numericValue") val value: Int
) : ListItem {

    override fun getTitle(): String = title

    override fun getKey(): String = getValue()

    override fun getValue(): String = value.toString()
}
