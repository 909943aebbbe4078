/*
 * Pairs an index with a step state that defaults to StepState.Unselected.
 */
package app.ui

import app.order.StepState

class SelectionState(val index: Int, val state: StepState = StepState.Unselected)
