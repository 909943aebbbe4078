package app.ui

import app.adoption.AdSlotState

/**
 * Asked how a results row is drawn: dimmed (already seen) and with the favourite mark or not.
 */
interface AdCellListener {
    fun isDimmed(model: AdSlotState): Boolean

    fun isFavorite(model: AdSlotState): Boolean
}
