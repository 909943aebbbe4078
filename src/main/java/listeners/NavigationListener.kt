package listeners

/**
 * What a navigation stack hands to its toolbar pages; it declares no calls of its own.
 */
interface NavigationListener
