package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A brand of the synced brand index: its id, its name and the rubrics it is listed under, each with
 * the classified type ids it applies to.
 */
@JsonClass(generateAdapter = true)
class ModelNormalizedBrand(
    val id: Int,
    val name: String,
    val rubrics: List<Rubric>
) {
    @JsonClass(generateAdapter = true)
    class Rubric(
        val id: Int,
        @Json(name = "catalog_types") val catalogTypes: List<Int>
    )
}
