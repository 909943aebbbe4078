/*
 * Backs a tabbed pager with one MessageListingFragment per MessageLabel, taking each page title
 * from its label. For each position, getItem first searches the host fragment manager given by
 * dataSource for a fragment tagged with that position. It creates and tags a new fragment only
 * when none is found or dataSource is null.
 */
package app.messages

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.adoption.MessageLabel
import app.error.weak
import app.messages2.MessageListingFragment
import app.listing.MessageListingListener

class TabsPagerAdapter(
    fragmentManager: FragmentManager,
    listener: MessageListingListener,
    dataSource: DataSource,
    tabsList: List<MessageLabel>
) : FragmentStatePagerAdapter(fragmentManager, 1) {

    companion object {
        const val FRAGMENT_POSITION_TAG = "TabsPagerMessagesAdapter_FRAGMENT_POSITION"
    }

    interface DataSource {
        fun getHostFragmentManager(): FragmentManager
    }

    var tabs: List<MessageLabel> = tabsList
        private set

    private var listener: MessageListingListener? by weak()

    var dataSource: DataSource? by weak()

    init {
        this.listener = listener
        this.dataSource = dataSource
    }

    override fun getCount(): Int {
        return tabs.count()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position].label
    }

    override fun getItem(position: Int): Fragment {
        // Reuse a fragment already created for this position, otherwise create a new one
        val fragment = dataSource?.getHostFragmentManager()?.let {
            // A reused fragment keeps whatever listener it already had; only a newly created one
            // gets this adapter's listener.
            findFragmentAtPosition(fragmentManager = it, position = position)
        } ?: MessageListingFragment.create(
            type = tabs[position]
        ).apply {
            listener = this@TabsPagerAdapter.listener
            arguments = Bundle().apply {
                // findFragmentAtPosition later matches fragments on this position argument.
                putInt(FRAGMENT_POSITION_TAG, position)
            }
        }

        return fragment
    }

    fun findFragmentAtPosition(fragmentManager: FragmentManager, position: Int) = (fragmentManager.fragments.filter {
        // The default of -1 keeps fragments without the position argument from matching any tab
        // position; if several match, the first in the manager's list wins.
        it is MessageListingFragment && it.arguments?.getInt(FRAGMENT_POSITION_TAG, -1) == position
    }.firstOrNull() as? MessageListingFragment)
}
