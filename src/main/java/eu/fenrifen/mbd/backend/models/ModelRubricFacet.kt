package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.adoption.ListItem

@JsonClass(generateAdapter = true)
data class ModelRubricFacet(
    @Json(name = "rubric_id") val rubricId: Int,
    val title: String,
    @Json(name = "property_code") val propertyCode: String,
    val value: Int
) : ListItem {

    override val label: String
        get() = title

    /**
     * The key is only the number, so facets with equal values share a key whatever their rubric or
     * title.
     */
    override val key: String
        get() = displayValue

    override val displayValue: String
        get() = value.toString()
}
