/*
 * Gives three states for one slot in a results list: a loaded classified, a loaded ad-server
 * format with its type and loader, or an unset slot.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

sealed class AdSlotState {
    class ClassifiedLoaded(val classified: ModelClassified): AdSlotState()
    class AdLoaded(val params: ModelAdServerFormat, val type: AdFormatType, val loader: AdLoader): AdSlotState()
    class Unset(index: Int): AdSlotState()
}
