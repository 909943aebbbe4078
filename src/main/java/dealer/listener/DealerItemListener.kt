package dealer.listener

import app.adoption.DealerState

/** Told when a dealer row of the dealer list is tapped. */
interface DealerItemListener {
    fun onDealerClick(dealer: DealerState?)
}
