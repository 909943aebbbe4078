package myadactionsbar

import app.adoption.AdAction

/** Told by MBDMyAdActionsBarComponent what the user did with the selection bar. */
interface MyAdActionsBarListener {
    fun onOptionSelected(option: AdAction)

    /** The cancel text was tapped; screens with nothing to drop ignore it. */
    fun onSelectionCancelClicked() {}
}
