package util

import eu.fenrifen.mbd.frontend.controllers.sync.SyncActivity

/** Leaves the sync screen for the marketplace when no account is signed in. */
object LoginNavigator {

    /**
     * Opens the root screen for a signed-out user, as the sync screen does for a signed-in one
     * (with the launch's extras and data); the tabs ask for a login where one is needed.
     */
    fun openLoginMarket(activity: SyncActivity) = SyncActivity.openRootActivity(activity)
}
