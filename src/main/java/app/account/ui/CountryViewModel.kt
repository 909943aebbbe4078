/*
 * Keeps the chosen country, activity domain and filter for a screen, and publishes a contact state
 * wrapped in a Resource through read-only LiveData.
 */
package app.account.ui

import app.adoption.TitledItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.classifieds.adapter.ContactState
import eu.fenrifen.mbd.backend.models.ModelActivityDomain
import eu.fenrifen.mbd.backend.models.ModelCountry
import app.state3.Resource

class CountryViewModel : ViewModel() {
    var country: ModelCountry? = null
    var activityDomain: ModelActivityDomain? = null
    var filter: TitledItem? = null
    private val mutableState: MutableLiveData<Resource<ContactState>> by lazy {
        MutableLiveData<Resource<ContactState>>()
    }

    fun setState(state: ContactState) {
        // postValue works from any thread; the data already held is carried into the new Resource,
        // so a state change never drops it. The value only updates when the post runs, so two
        // quick calls both read the same earlier data.
        mutableState.postValue(Resource(mutableState.value?.data, state))
    }

    val state: LiveData<Resource<ContactState>>
        get() = mutableState
}
