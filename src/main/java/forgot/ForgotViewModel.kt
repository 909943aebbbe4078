/*
 * Keeps the reset form's state and the preset flag across fragment recreation. postState wraps the
 * new state together with the current data and posts it with postValue, so it can be called from
 * any thread.
 */
package forgot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.state3.Resource
import forgot.ForgotFragment.ForgotState

class ForgotViewModel : ViewModel() {

    private var preset = false

    private val mutableState by lazy { MutableLiveData<Resource<ForgotState>>() }

    val stateData: LiveData<Resource<ForgotState>>
        get() = mutableState
    fun postState(expect: ForgotState) {
        mutableState.apply {
            postValue(Resource(value?.data, expect))
        }
    }

    fun isPreset() = preset

    fun setPreset(preset: Boolean) {
        this.preset = preset
    }
}
