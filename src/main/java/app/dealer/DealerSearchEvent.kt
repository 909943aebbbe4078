package app.dealer

import app.adoption.ListItem

/** One-off messages of the dealer list to its screen. */
sealed class DealerSearchEvent {
    /** New entries for one filter of the open filters screen, found by the filter's key. */
    class UpdateFilters(val filter: String, val values: List<ListItem>) : DealerSearchEvent()
}
