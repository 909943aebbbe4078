package eu.fenrifen.mbd.backend.models.publish

import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.ModelProperty

/**
 * Both fields are required, because the adapter rejects an absent or null "properties".
 */
@JsonClass(generateAdapter = true)
class ModelPublishCatalog(
    val type: Int,
    // ToDo: Can this be absent or null ?
    val properties: List<ModelProperty>
)
