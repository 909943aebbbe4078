package app.insertion

import eu.fenrifen.mbd.backend.models.options.ModelOption

/**
 * Taps on an option row: the row or its checkbox toggles the option (selected is its state when
 * the row was bound), the edit icon opens the option's values.
 */
interface ActivationOptionsClickListener {
    fun onOptionToggled(option: ModelOption, position: Int, selected: Boolean)

    fun onEditOptionClicked(option: ModelOption, position: Int)
}

/** A tap on the button of a row offering to switch off an option already in use. */
interface DeactivationOptionsClickListener {
    fun onDeactivateOptionClicked(position: Int)
}

/** Whether an option row shows as selected. */
interface InsertionOptionSelectionState {
    fun isOptionSelected(option: ModelOption): Boolean
}
