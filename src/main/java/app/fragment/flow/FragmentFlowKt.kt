package app.fragment.flow

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

/** Launches a coroutine bound to the fragment lifecycle, collecting [stateFlow] values into [collector]. */
inline fun <T> Fragment.collectFlow(
    stateFlow: StateFlow<T>,
    crossinline collector: (T) -> Unit,
): Job = lifecycleScope.launchWhenResumed { stateFlow.collect { collector(it) } }
