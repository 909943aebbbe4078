package app.classifieds.adapter

import eu.fenrifen.mbd.backend.models.account.ModelClassifiedTypeDetail

/**
 * classified action processing state
 */
sealed class ActionState {
    /**
     * Posted by loadOptions while types load.
     */
    object Loading : ActionState()

    /**
     * The error may be null.
     */
    class Failure(error: Error?) : ActionState()

    /**
     * loaded classified type details
     */
    class TypesLoaded(val types: List<ModelClassifiedTypeDetail?>) : ActionState()
}
