/*
 * Keeps account-list state for the quotation flow as LiveData, each new state wrapped with the
 * data of the value currently held, next to account, main user and title fields that callers set
 * directly.
 */
package app.quotation.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.AccountListState
import app.state3.Resource
import eu.fenrifen.mbd.backend.models.account.ModelAccountWrapper
import eu.fenrifen.mbd.backend.models.account.ModelMainUser

class QuotationStateViewModel : ViewModel() {

    /**
     * Created on first access.
     */
    private val stateHolder: MutableLiveData<Resource<AccountListState>> by lazy { MutableLiveData<Resource<AccountListState>>() }

    var account: ModelAccountWrapper? = null
    var mainUser: ModelMainUser? = null

    fun postState(state: AccountListState) {
        // Posted, so observers see it later even when called on the main thread.
        stateHolder.postValue(Resource(stateHolder.value?.data, state))
    }

    fun state(): LiveData<Resource<AccountListState>> {
        return stateHolder
    }

    var title: String? = null
}
