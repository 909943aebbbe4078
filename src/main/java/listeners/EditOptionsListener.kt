package listeners

import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery

/** Told by the options editor (EditOptionsFragment) what the user did there. */
interface EditOptionsListener {
    /** The back arrow was tapped. */
    fun onBack()

    /** The user confirmed the options to activate. */
    fun onSubmitChanges(query: ModelActivateOptionsQuery)

    /** An option was switched off on the server. */
    fun onSaved()
}
