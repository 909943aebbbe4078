/*
 * Gives three states for one dealer-list slot, matching AdSlotState: a loaded dealer, a loaded ad
 * format with its loader, or unset.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer

sealed class DealerState {
    class DealerLoaded(val dealer: ModelDealer): DealerState()
    class DealerAdLoaded(val params: ModelAdServerFormat, val type: AdFormatType, val loader: AdLoader): DealerState()
    class DealerUnset(index: Int): DealerState()
}
