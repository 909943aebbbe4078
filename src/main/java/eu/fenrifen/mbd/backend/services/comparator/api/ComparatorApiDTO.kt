/*
 * Wire shape of a comparator response: classifieds data, tracking parameters and ad parameters,
 * all optional. toComparatorParams turns it into an InsertionState, and that conversion depends on
 * the classifieds part being usable.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import app.adoption.InsertionState
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ComparatorApiDTO(
    val classifieds: ComparatorClassifiedsDTO?,
    val xiti: XitiApiDTO?,
    val pub: ModelAdParams?
) {
    /**
     * Returns null when classifieds is absent or its own conversion returns null. Otherwise xiti
     * is converted only if present, and pub is passed through unchanged.
     */
    fun toComparatorParams(): InsertionState? {
        return classifieds?.toComparatorClassifieds()?.let {
            InsertionState(
                classifieds = it,
                xiti = xiti?.toModelXiti(),
                params = pub
            )
        }
    }
}
