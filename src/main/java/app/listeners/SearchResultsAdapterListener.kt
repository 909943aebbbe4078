package app.listeners

import app.adoption.AdSlotState

/**
 * Told what the user tapped in a results list: a row's favourite button, or the row itself.
 */
interface SearchResultsAdapterListener {
    fun onFavoriteClicked(model: AdSlotState)

    fun onItemClicked(model: AdSlotState?)
}
