/*
 * Holds one account entry whose only mutable state is the selection flag, which toggleSelected
 * flips in place.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

class AccountItem(
    val id: Int,
    val title: String,
    rank: Int,
    val featured: Boolean,
    currencyCode: String,
    val image: ImageDescriptor?,
    val price: Float?,
    currencySymbol: String,
    var selected: Boolean,
    val accountUsers: List<ModelUserWrapper>
) {
    /**
     * Mutates this instance, so InsertionState.toggleItem can change a header without building a
     * new item.
     */
    fun toggleSelected() {
        selected = !selected
    }
}
