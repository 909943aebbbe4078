package selection

import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

/**
 * Told when a contact row of the recipient picker is tapped: action is "Toggle" or "Untoggle"
 * when the row toggles a selection, "" when it only reports the tap.
 */
interface ItemSelectionListener {
    fun onItemAction(item: ModelUserWrapper, action: String)
}
