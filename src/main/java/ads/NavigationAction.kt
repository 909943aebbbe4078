/*
 * Two navigation requests handled by AdDetailFragment: open a URL, or open contact.
 */
package ads

import contactus.ActionResult

sealed class NavigationAction {
    class OpenContactUs(val type: ActionResult) : NavigationAction()
    class OpenUrl(val url: String) : NavigationAction()
}
