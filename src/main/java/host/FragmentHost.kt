package host

import app.state3.BaseFragment

/**
 * The screen that hosts the settings screen when it has no navigation fragment of its own: it shows
 * the screens settings opens, as its new root or stacked over it, and hears the logout.
 */
interface FragmentHost {
    fun showRootFragment(fragment: BaseFragment, tag: String?)

    fun addChildFragment(fragment: BaseFragment, tag: String?)

    fun onLoggedOut()
}
