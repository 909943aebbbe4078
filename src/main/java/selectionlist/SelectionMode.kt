package selectionlist

/**
 * How a selection screen picks: one entry, which ends the selection, or several, ticked one by one
 * and confirmed together.
 */
enum class SelectionMode {
    Single,
    Multiple
}
