/*
 * States a listener gets from AlertLogicController; a failure keeps no reference to its error.
 */
package favorites

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

sealed class AlertLogicState {
    object AlertIdleState : AlertLogicState()
    class AlertSuccessState(
        val result: ModelAlertsResults
    ) : AlertLogicState()

    class AlertFailureState(e: Error?) : AlertLogicState()
}
