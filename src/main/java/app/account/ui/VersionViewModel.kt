/*
 * Builds a version string from a fixed prefix and the build channel's name and publishes it as
 * LiveData.
 */
package app.account.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.classifieds.adapter.VersionState
import core.AppContainer
import app.state3.Resource

class VersionViewModel : ViewModel() {

    private val mutableState by lazy { MutableLiveData<Resource<VersionState>>() }

    val versionState: LiveData<Resource<VersionState>>
        get() = mutableState

    /**
     * Wraps the new state in a fresh Resource that carries over the previous value's data, which
     * is null on the first call; because it uses setValue, it must run on the main thread.
     */
    private fun postVersion(state: VersionState) {
        val oldResource = mutableState.value
        mutableState.value = Resource(oldResource?.data, state)
    }

    fun loadVersion() {
        val versionName = AppContainer.component
            .buildInfo
            .channel
            .name
        // The channel name follows a hyphen, and the number in parentheses goes on a second line.
        val version = "2.6.100-${versionName}\n(1628178242)"
        postVersion(VersionState.VersionInfo(version = version))
    }

    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Rejects any class that is neither VersionViewModel nor one of its supertypes.
            if (!modelClass.isAssignableFrom(VersionViewModel::class.java))
                throw IllegalArgumentException("Unknown ViewModel class")
            return VersionViewModel() as T
        }
    }
}
