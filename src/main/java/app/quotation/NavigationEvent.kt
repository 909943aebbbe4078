/*
 * Navigation events; NavigateToStep carries an int id for the step to open.
 */
package app.quotation

sealed class NavigationEvent {
    class NavigateToStep(val id: Int) : NavigationEvent()
}
