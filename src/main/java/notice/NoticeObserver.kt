package notice

import androidx.fragment.app.DialogFragment
import flows.collectFlow
import jobs.JobHandle

class NoticeObserver {

    /**
     * Holds only the latest observe call's job; cancel stops just that one.
     */
    private var job: JobHandle? = null

    fun observe(fragment: DialogFragment, uiProvider: NoticeUi) {

        // Dismiss the fragment once the flow switches back to false
        job = fragment.collectFlow(
            uiProvider.hiddenFlow,
        ) {
            if (it.not()) {
                fragment.dismiss()
            }
        }
    }

    fun cancel() {
        job?.cancel(null)
    }
}
