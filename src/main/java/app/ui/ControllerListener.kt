package app.ui

import ads.state.InsertionParentFragment
import listeners.AdInsertionFragmentListener

/**
 * The main screen's side of the insertion wizard: its own names for what the wizard asks. Submit
 * goes back to search, cancel starts a new wizard, preview leaves search as the next tab, finish
 * hides the wizard.
 */
interface ControllerListener : AdInsertionFragmentListener {
    fun onControllerReady(controller: InsertionParentFragment)

    fun onSearchRequested(controller: InsertionParentFragment, show: Boolean)

    fun onControllerHidden(controller: InsertionParentFragment, isTerminal: Boolean)

    fun onControllerDetached(controller: InsertionParentFragment)

    override fun onSubmitRequested(controller: InsertionParentFragment, submit: Boolean) =
        onSearchRequested(controller, submit)

    override fun onCancelRequested(controller: InsertionParentFragment) = onControllerReady(controller)

    override fun onPreviewRequested(controller: InsertionParentFragment) = onControllerDetached(controller)

    override fun onFinishRequested(controller: InsertionParentFragment, isTerminal: Boolean) =
        onControllerHidden(controller, isTerminal)
}
