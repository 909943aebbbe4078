package app.order

/**
 * How a step marker of the insertion steps is drawn; a CantSelect step ignores clicks.
 */
enum class StepState {
    Selected,
    Unselected,
    Validated,
    CantSelect
}
