/*
 * Receives the step number passed when a step is selected.
 */
package app.ui

interface StepListener {
    fun onStepSelected(step: Int)
}
