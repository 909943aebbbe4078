/*
 * Shows two modal AlertDialogs over a given Activity, with every label taken from the app's label
 * store. The rating prompt's positive button hands the activity's own package name to
 * openStoreListing, and its negative button finishes the activity. The login notice offers only a
 * dismiss button.
 */
package app.livedata

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import app.strings.StringKeys
import core.AppContainer

/**
 * Dialog that sends the user to the app's store listing or closes the activity.
 */
class MarketDialogs {

    companion object {

        fun showRatingDialog(activity: Activity) {
            val title = AppContainer.services().labelStore()
                .localize(StringKeys.RatingTitle.key)
            val message = AppContainer.services().labelStore()
                .localize(StringKeys.RatingMessage.key)
            val rate = AppContainer.services().labelStore()
                .localize(StringKeys.RatingOk.key)
            val cancel = AppContainer.services().labelStore()
                .localize(StringKeys.CancelKeys.key)

            // With setCancelable(false), Back or an outside tap cannot close this dialog. The user
            // must pick one button: rating leaves the activity running, and cancelling closes it.
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(rate) { _, _ ->
                    openStoreListing(activity, activity.packageName)
                }
                .setNegativeButton(cancel) { _, _ -> activity.finish() }
                .create()
                .show()
        }

        /** Tells the user that what they asked for needs a signed-in account. */
        fun showLoginRequired(activity: Activity) {
            // The store is fetched once and reused for both labels. The dialog has a title but no
            // message, and it stays cancelable by default.
            val labels = AppContainer.services().labelStore()
            AlertDialog.Builder(activity)
                .setTitle(labels.localize(StringKeys.loginTitle.key))
                .setPositiveButton(labels.localize(StringKeys.PositiveButtonKey.key)) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
        }

        /**
         * A market: URI is opened first so that an installed store app can handle it. If that
         * start throws, the same package id is opened as an https Play Store page instead.
         */
        private fun openStoreListing(activity: Activity, appPackageName: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
            try {
                ContextCompat.startActivity(activity, intent, null)
            } catch (e: Exception) {
                ContextCompat.startActivity(
                    activity,
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    ),
                    null
                )
            }
        }
    }
}
