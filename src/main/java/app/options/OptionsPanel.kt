package app.options

import app.adoption.AdAction

/**
 * The actions an actions bar offers for the current selection (own ads, messages); enabled is
 * false while there is nothing to act on, which greys the buttons out.
 */
class OptionsPanel(val options: List<AdAction>, val enabled: Boolean) {
    companion object {
        fun empty() = OptionsPanel(emptyList(), false)
    }
}
