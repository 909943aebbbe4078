package app.state3

import androidx.lifecycle.ViewModel

/**
 * Holds the SplitFragment's display mode, so it survives the fragment's recreation.
 */
class PhotosViewModel : ViewModel() {
    private var mode: SplitFragment.Mode? = null

    fun updateMode(mode: SplitFragment.Mode) {
        this.mode = mode
    }

    fun currentMode(): SplitFragment.Mode? = mode
}
