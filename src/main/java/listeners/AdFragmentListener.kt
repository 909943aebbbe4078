package listeners

/**
 * Told by the ad screens which dealer or account to show, in two-pane mode the host shows it
 * beside the ad.
 */
interface AdFragmentListener {
    fun onDealerSelected(dealerId: Int)
    fun onAccountSelected(accountId: Int)
}
