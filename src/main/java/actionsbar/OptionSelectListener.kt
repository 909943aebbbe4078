package actionsbar

import app.adoption.AdAction

/** Told by MBDAdActionsBarComponent which of its actions was tapped. */
interface OptionSelectListener {
    fun onOptionSelected(option: AdAction)
}
