/*
 * Holds the shared notice state as two boolean flows: visible is set by show and cleared by hide,
 * and hidden is set by showPreferences and cleared by clearHidden.
 */
package notice

import androidx.fragment.app.FragmentActivity
import config.AppConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface NoticeUi {

    val visibleState: MutableStateFlow<Boolean>
    /**
     * Read-only view of the same flow for collectors.
     */
    val visibleFlow: StateFlow<Boolean> get() = visibleState

    val hiddenState: MutableStateFlow<Boolean>
    val hiddenFlow: StateFlow<Boolean> get() = hiddenState

    fun show(activity: FragmentActivity, appConfiguration: AppConfiguration) {
        visibleState.value = true
    }

    fun hide() {
        visibleState.value = false
    }

    fun showPreferences(
        activity: FragmentActivity,
        openVendors: Boolean,
    ) {
        hiddenState.value = true
    }

    fun clearHidden() {
        hiddenState.value = false
    }
}
