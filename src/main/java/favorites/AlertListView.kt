package favorites

/**
 * The alert list screen: told each state AlertLogicController reaches.
 */
interface AlertListView {
    fun onStateChanged(controller: AlertLogicController, state: AlertLogicState)
}
