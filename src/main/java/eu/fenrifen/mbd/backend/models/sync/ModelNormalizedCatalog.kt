package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.JsonClass

/**
 * One catalog of a synced rubric: the classified type id ("type") and the ids of its properties
 * ("properties"), keys chosen as the publish catalogs name theirs.
 */
@JsonClass(generateAdapter = true)
class ModelNormalizedCatalog(
    val type: Int,
    val properties: List<Int>
)
