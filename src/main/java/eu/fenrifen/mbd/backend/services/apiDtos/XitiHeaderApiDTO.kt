/*
 * Holds a name and three chapter strings read from JSON, each optional, and copies them in the
 * same order into a ModelXitiHeader.
 */
package eu.fenrifen.mbd.backend.services.apiDtos

import eu.fenrifen.mbd.backend.models.ModelXitiHeader
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class XitiHeaderApiDTO(
    val name: String?,
    val chapter1: String?,
    val chapter2: String?,
    val chapter3: String?,
) {

    fun toModelXitiHeader(): ModelXitiHeader {
        return ModelXitiHeader(
            name,
            chapter1,
            chapter2,
            chapter3
        )
    }
}
