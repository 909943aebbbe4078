package options

import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft

/**
 * One step of the post-an-ad wizard as its parent drives it: gets the draft, reports to the
 * listener, checks its input and writes it back into the draft.
 */
interface OptionsHost {
    fun setOptionsListener(listener: OptionsListener?)
    fun setDraft(draft: ModelClassifiedDraft, title: String?)
    fun applyToDraft(draft: ModelClassifiedDraft): ModelClassifiedDraft
    fun isStepValid(): Boolean
    fun canContinue(): Boolean
    fun onRefresh()
}
