package listeners

import ads.state.InsertionParentFragment

/** Told by the insertion wizard what the user asked for; the host closes or keeps the wizard. */
interface AdInsertionFragmentListener {
    /** The exit dialog's answer: [submit] true keeps what was entered, false drops it. */
    fun onSubmitRequested(controller: InsertionParentFragment, submit: Boolean)

    fun onCancelRequested(controller: InsertionParentFragment)

    fun onPreviewRequested(controller: InsertionParentFragment)

    fun onFinishRequested(controller: InsertionParentFragment, isTerminal: Boolean)
}
