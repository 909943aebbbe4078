package app.account.ui

import androidx.lifecycle.ViewModel

/**
 * State of the settings screen that outlives its views: whether it was first shown as the root
 * screen (SettingsFragment sets it once, on first creation, and reads it to choose between
 * replacing the root and stacking a child screen).
 */
class SettingsViewModel : ViewModel() {
    private var loaded = false

    fun isLoaded(): Boolean = loaded

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }
}
