/*
 * Serves a two-page pager with favorites at position 0 and alerts at 1, with localized tab titles.
 * getItem first reuses a fragment already in the fragment manager at that index, and creates a new
 * page only when none is there. bindListeners walks the activity's fragment tree to hand the
 * listeners to existing page fragments and refresh the alert list. The ChildPageListener callbacks
 * do nothing.
 */
package app.favorite.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.state3.ChildPageListener
import app.state3.SplitFragment
import alerts.AlertListFragment
import alerts.FavoritesFragment
import alerts.MainFragment
import alerts.SearchListener
import core.AppContainer
import app.livedata.findFragmentByTagRecursively
import app.strings.StringKeys
import listeners.PageChangeListener
import ui.navigation.NavigationFragment

class FavoritesPagerAdapter(
    context: Context,
    private val fragmentManager: FragmentManager,
    private val listener: SearchListener,
    private val favoriteAdListener: PageChangeListener,
) : FragmentPagerAdapter(fragmentManager), ChildPageListener {

    /**
     * Fixed at two pages; any position other than 0 is treated as the alerts page in both
     * getPageTitle and getItem.
     */
    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence = AppContainer.services().labelStore().localize(
        when (position) {
            0 -> StringKeys.FavoritesTab
            else -> StringKeys.AlertsTab
        }.key
    )

    /**
     * Example: with one fragment in the manager, position 0 returns it, while position 1 gets null
     * and creates AlertListFragment.create(listener).
     */
    override fun getItem(position: Int): Fragment = getFragmentAt(position) ?: when (position) {
        0 -> FavoritesFragment.newInstance(favoriteAdListener)
        else -> AlertListFragment.create(listener)
    }

    /**
     * Looks up by index in fragmentManager.fragments, not by tag, and returns null when the list
     * is too short.
     */
    fun getFragmentAt(position: Int): Fragment? {
        return if (fragmentManager.fragments.size > position) {
            fragmentManager.fragments[position]
        } else {
            null
        }
    }

    /**
     * Each lookup step is nullable or a safe cast, so a missing fragment or a type mismatch skips
     * the remaining steps without error. The alert list first gets its listener and then
     * refreshes.
     */
    fun bindListeners(appCompatActivity: FragmentActivity?) {
        val fragment: Fragment? =
            appCompatActivity?.supportFragmentManager?.findFragmentByTagRecursively("FavoriteFragment_TAG")

        val rootNavigationButton: NavigationFragment? =
            (fragment as? SplitFragment)?.childFragmentManager?.findFragmentByTagRecursively("SPLIT_FRAGMENT_TAG") as? NavigationFragment

        val rootFragment: MainFragment? = rootNavigationButton?.getRootFragment() as? MainFragment

        val favoriteFragment: FavoritesFragment? =
            rootFragment?.childFragmentManager?.fragments?.getOrNull(0) as? FavoritesFragment
        favoriteFragment?.bindListener(favoriteAdListener)

        val alertListFragment: AlertListFragment? =
            rootFragment?.childFragmentManager?.fragments?.getOrNull(1) as? AlertListFragment
        alertListFragment?.attachListener(listener)
        alertListFragment?.onRefresh()
    }

    override fun onRefresh() {}

    override fun onRetry() {}
}
