package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.ModelPropertyValue

/** A value a synced property may take: its id and its title. */
@JsonClass(generateAdapter = true)
class ModelNormalizedPropertyValue(
    val id: Int,
    val title: String
) {
    fun toPropertyValue() = ModelPropertyValue(title, id.toString(), null)
}
