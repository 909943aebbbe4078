package app.livedata

import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion

/**
 * Create a [MutableStateFlow] wrapper for a [SavedStateHandle] LiveData key with an initial value.
 * Changes on either side are copied to the other one.
 */
fun <T> SavedStateHandle.savedStateFlow(
    key: String,
    scope: CoroutineScope,
    initialValue: T
): MutableStateFlow<T> {
    val liveData = getLiveData(key, initialValue).also {
        // Re-assign the initial value so it is stored in the handle
        if (it.value === initialValue) {
            it.value = initialValue
        }
    }

    // LiveData can hold null even with an initial value, so the flow falls back to initialValue.
    val flow = MutableStateFlow(liveData.value ?: initialValue)
    // Observe the LiveData after we've retreived the persisted value
    val lifecycleObserver = Observer<T> { updateIfChanged(flow, it) }
    // observeForever must run on the main thread, so this function has to be called there. The
    // observer is removed when the collection ends, including when the scope is cancelled.
    liveData.observeForever(lifecycleObserver)

    // Collect state and persist in SavedStateHandle within coroutine scope (without external lifecycle)
    scope.launch {
        flow
            .onCompletion {
                withContext(NonCancellable + Dispatchers.Main.immediate) {
                    liveData.removeObserver(lifecycleObserver)
                }
            }
            .catch {
                // removeObserver must run on the main thread, like observeForever.
                withContext(Dispatchers.Main.immediate) {
                    liveData.removeObserver(lifecycleObserver)
                }
            }
            .collect { value ->
                withContext(Dispatchers.Main.immediate) {
                    // Writing only on change stops the observer and the collector echoing the same
                    // value back and forth.
                    if (liveData.value != value) {
                        liveData.value = value
                    }
                }
            }
    }

    return flow
}

private fun <T> updateIfChanged(flow: MutableStateFlow<T>, value: T) {
    // Skips values the flow already holds, such as ones the collector just wrote to the LiveData.
    if (value != flow.value) {
        flow.value = value
    }
}
