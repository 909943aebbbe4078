/*
 * Mediator that keeps each source's latest value at its index, null until that source emits, and
 * recomputes combine over the whole list on every emission.
 */
package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class LiveDataCombiner<R>(liveDatas: Array<LiveData<*>>, combine: (List<Any?>) -> R) : MediatorLiveData<R>() {

    private val values = MutableList<Any?>(liveDatas.size) { null }

    init {
        for (i in liveDatas.indices) {
            addSource(liveDatas[i]) {
                values[i] = it
                value = combine(values)
            }
        }
    }

}
