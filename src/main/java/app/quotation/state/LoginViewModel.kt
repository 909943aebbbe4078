package app.quotation.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.state3.Resource

class LoginViewModel : ViewModel() {

    private val mutableState: MutableLiveData<Resource<LoginFragment.ViewState>> get() = stateLazy

    /**
     * Must run on the main thread, since assigning LiveData.value requires it. The previous
     * content is passed along with the new state.
     */
    fun postState(state: LoginFragment.ViewState) {
        val current = mutableState.value
        mutableState.value = Resource(current?.data, state)
    }

    private val stateLazy by lazy {
        MutableLiveData<Resource<LoginFragment.ViewState>>()
    }

    val stateLiveData: LiveData<Resource<LoginFragment.ViewState>> get() = mutableState

    /**
     * Kept here rather than in the fragment so they survive configuration changes.
     */
    var rememberLogin: Boolean = false
    var savedEmail: String? = null
}
