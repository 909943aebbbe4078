package eu.fenrifen.mbd.frontend.controllers.account.listeners

import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

/** What a row of the account's ad list (ClassifiedViewHolder) reports: a tap on the row, a tap on its checkbox. */
interface AccountAdListingAdapterListener {
    fun onItemClicked(classified: ModelMyClassified)

    /** [isSelected] is the row's selection as it was when the row was bound. */
    fun onCheckboxChanged(classified: ModelMyClassified, position: Int, isSelected: Boolean)
}
