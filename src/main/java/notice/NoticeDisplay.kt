/*
 * Shows the consent notice or preferences as dialogs in the activity's fragment manager, and then
 * lets NoticeUi update the flags. The guards read those same flags, so a notice that is already
 * visible, or preferences after showPreferences, are not shown again until hide or clearHidden
 * resets the flag.
 */
package notice

import androidx.fragment.app.FragmentActivity
import config.AppConfiguration
import io.didomi.sdk.a2_2
import io.didomi.sdk.l_2
import io.didomi.sdk.v_2
import kotlinx.coroutines.flow.MutableStateFlow

class NoticeDisplay : NoticeUi {

    companion object

    override val visibleState = MutableStateFlow(false)

    override val hiddenState = MutableStateFlow(false)

    override fun show(activity: FragmentActivity, appConfiguration: AppConfiguration) {
        // visibleState stays true until hide() runs, so repeated calls add no second dialog.
        if (isVisible) return
        // The notice position decides which dialog is shown
        if (appConfiguration.noticeConfig.position == "bottom") {
            l_2.n6(activity.supportFragmentManager)
        } else {
            v_2.h6(activity.supportFragmentManager)
        }
        super.show(activity, appConfiguration)
    }

    override fun showPreferences(activity: FragmentActivity, openVendors: Boolean) {
        // After the first call, hiddenState stays true until clearHidden(), so later calls do
        // nothing.
        if (isHidden) return
        a2_2.S0.a(activity.supportFragmentManager, openVendors)
        super.showPreferences(activity, openVendors)
    }

    val isVisible: Boolean get() = visibleState.value

    val isHidden: Boolean get() = this.hiddenState.value
}
