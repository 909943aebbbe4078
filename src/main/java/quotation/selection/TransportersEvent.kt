/*
 * Distinguishes a finished carrier load, holding its items, from a failed one.
 */
package quotation.selection

import app.adoption.ValidationResult

sealed class TransportersEvent {
    class Loaded(val items: List<ValidationResult>): TransportersEvent()
    object LoadFailed: TransportersEvent()
}
