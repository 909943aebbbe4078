package app.ui

import listeners.PublishDeniedFragmentListener

/** The main screen's side of the publish-denied notice: closing it pops the notice. */
interface BeldaVexListener : PublishDeniedFragmentListener {
    fun popBackStack()

    override fun onClose() = popBackStack()
}
