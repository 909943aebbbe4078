package app.preferences

import android.content.Context

/**
 * Boolean flags the screens keep between launches (e.g. a dialog already shown), in the app's
 * default preferences file.
 */
object PreferenceStore {

    private fun preferences(context: Context) =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun get(context: Context, key: String, defaultValue: Boolean): Boolean =
        preferences(context).getBoolean(key, defaultValue)

    fun set(context: Context, key: String, value: Boolean) {
        preferences(context).edit().putBoolean(key, value).apply()
    }
}
