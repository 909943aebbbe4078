/*
 * The outcome of loading one vendor's shipping details: its carriers, or a failure.
 */
package ads

import app.adoption.CarrierList

sealed class DetailState {
    class LoadedState(
        val carriers: CarrierList
    ) : DetailState()

    object ErrorState : DetailState()
}
