package eu.fenrifen.mbd.frontend.controllers.account.listeners

import app.account.ui.AccountAdListingFragment
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

/** Told by one my-ads page ([AccountAdListingFragment]) what happened to its list. */
interface AccountAdListingListener {
    /** The empty list's action button was tapped. */
    fun onEmptyActionClicked()

    fun onSelectionChanged(fragment: AccountAdListingFragment)

    /** An ad of the page was opened; [type] is the page's ad type code. */
    fun onClassifiedClicked(item: ModelMyClassified, type: String)

    /** The page's rows and selection were cleared before a new first page. */
    fun onListReset(fragment: AccountAdListingFragment)

    fun onFirstPageLoaded(fragment: AccountAdListingFragment)

    /** Whether the page of this type opens its first ad by itself. */
    fun shouldAutoSelect(type: String): Boolean

    /** Whether the ad held for this type is shown in the detail pane. */
    fun isDetailVisible(type: String): Boolean

    fun onLoadFailed()
}
