package app.livedata

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager

object ActivityUtils {
    /**
     * Hides the soft keyboard from the focused view's window; nothing happens without a focused view.
     */
    fun hideKeyboard(activity: Activity) {
        val focused = activity.currentFocus ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(focused.windowToken, 0)
    }

    fun launch(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    /** A modal closed: the keyboard its fields may have opened goes with it. */
    fun onModalClosed(activity: Activity) = hideKeyboard(activity)
}
