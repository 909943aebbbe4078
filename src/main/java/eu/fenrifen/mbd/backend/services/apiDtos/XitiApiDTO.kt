/*
 * Pairs the data and header objects read from JSON and maps them into a ModelXiti, passing null
 * for either part that is missing.
 */
package eu.fenrifen.mbd.backend.services.apiDtos

import eu.fenrifen.mbd.backend.models.ModelXiti
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class XitiApiDTO(
    val data: XitiDataApiDTO?,
    val header: XitiHeaderApiDTO?,
) {

    fun toModelXiti(): ModelXiti {
        return ModelXiti(
            data?.toModelXitiData(),
            header?.toModelXitiHeader()
        )
    }
}
