package app.quotation.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.state3.Resource

class LoginViewModel : ViewModel() {

    private val mutableState: MutableLiveData<Resource<LoginFragment.ViewState>> get() = stateLazy

    /**
     * May run on any thread (the login answer arrives on the network thread), so the value is
     * posted. The previous content is passed along with the new state.
     */
    fun postState(state: LoginFragment.ViewState) {
        val current = mutableState.value
        mutableState.postValue(Resource(current?.data, state))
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
