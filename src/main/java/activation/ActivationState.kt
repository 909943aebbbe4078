/*
 * Outcomes of an activation request, each carrying dialog content to display.
 */
package activation

import app.adoption.DialogContent

sealed class ActivationState {
    class Loaded(val model: DialogContent): ActivationState()
    class Failed(val model: DialogContent, error: Error): ActivationState()
}
