package callbacks

import app.state3.BaseFragment
import host.FragmentHost

/**
 * The account tab as host of the screens its settings open, under its own names: a new root or a
 * stacked screen in the tab's navigation, the empty detail pane, and settings closing. The logout
 * is answered by the tab itself.
 */
interface ChildFragmentHost : FragmentHost {
    fun showChildFragment(fragment: BaseFragment, tag: String?)

    fun showFragment(fragment: BaseFragment, tag: String?)

    fun showEmptyDetail()

    fun onSettingsClosed()

    override fun showRootFragment(fragment: BaseFragment, tag: String?) = showChildFragment(fragment, tag)

    override fun addChildFragment(fragment: BaseFragment, tag: String?) = showFragment(fragment, tag)
}
