package util

import android.app.Activity
import android.content.Intent
import eu.fenrifen.mbd.frontend.RootActivity

/** Leaves the sync screen for the marketplace when no account is signed in. */
object LoginNavigator {

    /**
     * Opens the root screen for a signed-out user, with the launch's extras and data, and closes
     * the calling screen; the tabs ask for a login where one is needed.
     */
    fun openLoginMarket(activity: Activity) {
        val intent = Intent(activity, RootActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        activity.intent.extras?.let { intent.putExtras(it) }
        activity.intent.data?.let { intent.data = it }
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
        activity.finish()
    }
}
