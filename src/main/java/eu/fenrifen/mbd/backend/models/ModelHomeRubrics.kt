/*
 * Holds two rubric lists, top and latest, read from JSON.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelHomeRubrics(
    val top: List<ModelRubric>,
    val latest: List<ModelRubric>
)
