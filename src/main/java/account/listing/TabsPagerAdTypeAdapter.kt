/*
 * Supplies one AccountAdListingFragment per classified type to a FragmentStatePagerAdapter and
 * titles each tab from the type's label. getItem first searches the data source's fragment manager
 * for a fragment already tagged with that position. Only when none is found does it build a new
 * fragment for types[position], give it the listener and store the position in its arguments.
 * Later lookups match on that stored position.
 */
package account.listing

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.account.ui.AccountAdListingFragment
import app.error.weak
import eu.fenrifen.mbd.backend.models.account.ModelClassifiedTypeDetail
import eu.fenrifen.mbd.frontend.controllers.account.listeners.AccountAdListingListener

class TabsPagerAdTypeAdapter(
    fragmentManager: FragmentManager,
    listener: AccountAdListingListener,
    dataSource: DataSource
) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * getCount reads this size and positions index into it, so it must be set before pages are
     * requested.
     */
    var types: List<ModelClassifiedTypeDetail> = emptyList()

    /**
     * Lets the owner supply the fragment manager that is searched for fragments already created.
     */
    interface DataSource {
        fun provideFragmentManager(): FragmentManager
    }

    // region Listener Gating
    private var listener: AccountAdListingListener? by weak()

    // endregion
    // region DataSource Gating
    var dataSource: DataSource? by weak()

    // endregion

    init {
        this.listener = listener
        this.dataSource = dataSource
    }

    override fun getCount(): Int {
        return types.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // capitalize upper-cases only the label's first character.
        return types[position].label.capitalize()
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        super.restoreState(state, loader)
    }

    override fun saveState(): Parcelable? {
        return super.saveState()
    }

    @Suppress("NAME_SHADOWING")
    override fun getItem(position: Int): Fragment {
        var fragment1: Fragment? = null

        // The local copy lets the null check smart-cast the delegated property, which is why
        // NAME_SHADOWING is suppressed.
        val dataSource = dataSource
        if (dataSource != null) {
            fragment1 = findFragmentByPosition(dataSource.provideFragmentManager(), position)
        }

        // A reused fragment keeps its earlier listener and arguments. A null data source always
        // leads to a fresh fragment.
        if (fragment1 != null) {
            return fragment1
        }
        val fragment = AccountAdListingFragment.newInstance(classifiedTypeDetail = types[position])
        fragment.listener = listener

        val bundle = Bundle()
        bundle.putInt(FRAGMENT_POSITION, position)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Returns the already created fragment for the given tab position, if any.
     */
    fun findFragmentByPosition(
        fragmentManager: FragmentManager,
        fragmentPosition: Int
    ): AccountAdListingFragment? {
        for (fragment in fragmentManager.fragments) {
            if (fragment !is AccountAdListingFragment) {
                continue
            }


            // Fragments with no arguments give null and those without the key give -1, so neither
            // matches a real position.
            val position = fragment.arguments?.getInt(FRAGMENT_POSITION, -1)
            if (position == fragmentPosition) {
                return fragment
            }
        }
        return null
    }

    companion object {
        /**
         * getItem and findFragmentByPosition must both use this key.
         */
        private const val FRAGMENT_POSITION = "TabsPagerAdTypeAdapter_FRAGMENT_POSITION"
    }

}
