/*
 * Navigation event payload; its only case, TabSelected, is emitted when selectTab matches a tab
 * tag.
 */
package app.main

sealed class NavTarget {
    object TabSelected: NavTarget()
}
