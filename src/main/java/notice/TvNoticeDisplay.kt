/*
 * On TV, launches separate activities for the notice and for the preferences instead of dialogs,
 * then lets NoticeUi set the flags. Neither method checks the flags first, so each call starts a
 * new activity.
 */
package notice

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import config.AppConfiguration
import io.didomi.sdk.TVNoticeDialogActivity
import io.didomi.sdk.TVPreferencesDialogActivity
import kotlinx.coroutines.flow.MutableStateFlow

class TvNoticeDisplay : NoticeUi {

    companion object

    override val visibleState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val hiddenState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun show(activity: FragmentActivity, appConfiguration: AppConfiguration) {
        activity.startActivity(
            Intent(
                activity.applicationContext,
                TVNoticeDialogActivity::class.java,
            )
                .addFlags(0),
        )
        // This sets visibleState to true on every call, even if it is already true.
        super.show(activity, appConfiguration)
    }

    override fun showPreferences(activity: FragmentActivity, openVendors: Boolean) {
        // The OPEN_VENDORS extra carries openVendors to the preferences activity.
        activity.startActivity(
            Intent(
                activity.applicationContext,
                TVPreferencesDialogActivity::class.java,
            ).addFlags(0)
                .putExtra("OPEN_VENDORS", openVendors),
        )
        super.showPreferences(activity, openVendors)
    }
}
