package app.contacts

/*
defines the possible screen states
 */
sealed class ScreenState {
    /**
     * Idle is the only state, so an exhaustive when needs one branch.
     */
    object Idle : ScreenState()
}
