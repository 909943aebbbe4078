/*
 * Keeps a screen's action state and its one-shot actions as LiveData, beside plain fields for the
 * current classified, query and category id. postState reuses the data the last Resource held and
 * swaps only the state, while postAction wraps each action in an Event. Both post, so observers
 * get the new value on a later main-thread turn.
 */
package app.account.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.classifieds.adapter.ActionState
import app.classifieds.adapter.ClassifiedAction
import app.state3.Event
import app.state3.Resource
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

class ClassifiedViewModel2 : ViewModel() {

    private val stateData: MutableLiveData<Resource<ActionState>> by lazy { MutableLiveData() }
    private fun stateLiveData() = stateData
    val state: LiveData<Resource<ActionState>> get() = stateLiveData()

    private val actionData: MutableLiveData<Event<ClassifiedAction>> by lazy { MutableLiveData() }

    val actions: LiveData<Event<ClassifiedAction>> get() = actionLiveData()
    private fun actionLiveData() = actionData

    var classified: ModelMyClassified? = null
    var query: String? = null
    var categoryId : Int? = null

    fun postState(state: ActionState) {
        val r = stateLiveData().value?.data
        stateLiveData().postValue(Resource(r, state))
    }

    fun postAction(action: ClassifiedAction) {
        actionLiveData().postValue(Event(action))
    }
}
