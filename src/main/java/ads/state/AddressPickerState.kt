/*
 * Closed set of screen states: singletons where there is no data, and classes that carry an error,
 * an optional payload or two integer bounds, so a when over it needs no else branch.
 */
package ads.state

import eu.fenrifen.mbd.backend.models.ModelXiti

sealed class AddressPickerState {

    object Idle : AddressPickerState()
    object Loading : AddressPickerState()
    class Failure(var error: Error) : AddressPickerState()
    class Success(var payload: ModelXiti?) : AddressPickerState()
    object Empty : AddressPickerState()
    class Bounds(val first: Int, val second: Int) : AddressPickerState()

    object Done : AddressPickerState()
    object Closed : AddressPickerState()
    object Forbidden : AddressPickerState()
}
