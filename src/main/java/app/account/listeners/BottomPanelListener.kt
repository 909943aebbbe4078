package app.account.listeners

/**
 * The my-ads screen's side of its bottom panel and of its host's page life: close, drop the
 * selection, rebuild the tabs, the panel's primary and secondary actions, the page stopping or
 * pausing, and whether a back press may leave the screen.
 */
interface BottomPanelListener {
    fun onClose()

    fun cancelSelection()

    fun refreshPager()

    fun onPrimaryAction()

    fun onSecondaryAction()

    fun onFragmentStop()

    fun onFragmentPause()

    fun canGoBack(): Boolean
}
