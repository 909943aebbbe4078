/*
 * Stores keychain strings as SharedPreferences entries and writes them synchronously with
 * `commit`.
 */
package app.prefs

import android.content.SharedPreferences

/** Keychain backed by Android SharedPreferences. */
class SharedPrefsStore(private val sharedPreferences: SharedPreferences) : Keychain {
    /**
     * Returns null when the key is absent.
     */
    override fun get(key: String): String? = sharedPreferences.getString(key, null)
    /**
     * `commit` blocks until the write finishes; its success flag is ignored.
     */
    override fun put(value: String, forKey: String) { sharedPreferences.edit().putString(forKey, value).commit() }
    override fun remove(key: String) { sharedPreferences.edit().remove(key).commit() }
}
