/*
 * Hosts a tabbed pager of alert pages under a toolbar that carries one search menu item, and
 * forwards back presses, tab visibility, deep links and navigation events to whichever page is
 * current. The view binding exists only between onCreateView and onDestroyView, so every binding()
 * call must happen inside that window. onViewCreated attaches the adapter, tabs and page listener,
 * and starts observing the activity-scoped NavigationViewModel. A TabSelected event either unwinds
 * the back stack or scrolls the current page to the top. The filter-active flag lives in the view
 * model, and updateSelection keeps the search item's visibility in step with it.
 */
package alerts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.catalog.LabelStore
import app.dealer.DealerFragment
import app.dealer2.SearchResultsFragment
import app.favorite.ui.FavoritesPagerAdapter
import app.main.NavTarget
import app.main.NavigationViewModel
import app.state3.ChildPageListener
import app.state3.ChildPageRefreshable
import app.state3.Event
import app.state3.FragmentCallbacks
import app.state3.ViewModelFragment
import app.ui.ThemedToolbar
import com.google.android.material.tabs.TabLayout
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import listeners.PageChangeListener
import app.strings.StringKeys
import ui.binding.FragmentMainBinding
import ui.navigation.NavigationFragment

class MainFragment :
    ViewModelFragment<MainState>(MainState::class.java),
    SearchListener,
    ViewPager.OnPageChangeListener,
    Toolbar.OnMenuItemClickListener,
    PageChangeListener,
    FragmentCallbacks {

    /**
     * Null before onCreateView and after onDestroyView; the binding() accessor throws at those
     * times.
     */
    private var binding: FragmentMainBinding? = null
    /**
     * Scoped to the activity, so favoriteNavigation events can come from outside this fragment.
     */
    private val searchViewModel by activityViewModels<NavigationViewModel>()
    /**
     * Assigned in createToolbar; updateSelection and onMenuItemClick compare against it.
     */
    private var searchMenuItem: MenuItem? = null

    /**
     * Pages that don't implement ChildPageRefreshable are left as they are.
     */
    private fun refreshCurrentPage() {
        getPageFragment(binding().layoutPager.currentItem)?.let { fragment ->
            if (fragment is ChildPageRefreshable) {
                fragment.scrollToTop()
            }
        }
    }

    /**
     * Returns true when there is no view or no page fragment, false for a page that isn't
     * ChildPageRefreshable, and otherwise whether its list is already at the top.
     */
    private fun canGoBackInChildren(): Boolean {
        val currentItem = binding?.layoutPager?.currentItem ?: return true
        return getPageFragment(currentItem)?.let { fragment ->
            (fragment as? ChildPageRefreshable)?.isListAtTop() ?: false
        } ?: true
    }

    private fun binding(): FragmentMainBinding = binding!!

    private val searchFragment
        get() = getPageFragment(1) as? AlertListFragment

    /**
     * Returns null when the pager's adapter isn't a FavoritesPagerAdapter.
     */
    private fun getPageFragment(position: Int): Fragment? {
        return (binding().layoutPager.adapter as? FavoritesPagerAdapter)?.getFragmentAt(position)
    }

    /**
     * Checks this fragment's own manager first, then the manager that holds the parent fragment;
     * the order matches popBackStack's choice of stack.
     */
    private fun hasBackStack(): Boolean {
        if (isAdded) {
            if (parentFragmentManager.backStackEntryCount != 0) {
                return true
            } else if ((this@MainFragment.parentFragment?.parentFragmentManager?.backStackEntryCount ?: 0) != 0) {
                return true
            }
        }
        return false
    }

    /**
     * Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so popping by the name of entry 0 also
     * removes that bottom entry along with everything above it.
     */
    private fun popBackStack() {
        if (isAdded) {
            if (parentFragmentManager.backStackEntryCount != 0) {
                val name: String? = parentFragmentManager.getBackStackEntryAt(0).getName();
                parentFragmentManager.popBackStack(name, 1)
            } else {
                // Reached when this fragment's own stack is empty; its only caller checks
                // hasBackStack first, so the parent's stack has an entry 0.
                parentFragment?.let { parent ->
                    val name: String? = parent.parentFragmentManager.getBackStackEntryAt(0).getName()
                    parent.parentFragmentManager.popBackStack(name, 1)
                }
            }
        }
    }

    /**
     * Re-selecting the tab returns to the root if anything is stacked, and otherwise scrolls the
     * current page to the top; every other target is ignored.
     */
    private fun handleSearchEvent(event: NavTarget) {
        when (event) {
            is NavTarget.TabSelected -> {
                if (hasBackStack()) {
                    popBackStack()
                } else {
                    refreshCurrentPage()
                }
            }

            else -> {}
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Leaving for page 0 clears the filter flag and hides the search item, while page 1 lets the
     * alert list react.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> updateSelection(false)
            1 -> searchFragment?.notifySelectionChanged()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /** A page asks for the pager to show [position]. */
    override fun onPageChanged(position: Int) {
        // Does nothing when the view is gone, and only moves the pager when the position actually
        // differs.
        binding?.layoutPager?.let { pager ->
            if (pager.currentItem != position) pager.currentItem = position
        }
    }

    override fun onResume() {
        super.onResume()
        // A pending alert deep link forces the alert list page; onTabShown makes the same check.
        if (AppContainer.state.deepLinks.hasAlert) {
            showSearchTab()
        }
    }

    override fun search(query: ModelSearchQuery) {
        val searchResultsFragment = SearchResultsFragment.factory.create(query, true)
        // Does nothing if navigationFragment is null.
        navigationFragment?.addChildFragment(searchResultsFragment, "SearchResultsFragment_TAG");        
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment acts as both listeners, so pages call back into onPageChanged, search and
        // updateSelection.
        val adapter = FavoritesPagerAdapter(
            context = requireContext(),
            fragmentManager = childFragmentManager,
            favoriteAdListener = this,
            listener = this
        )
        binding().layoutPager.adapter = adapter
        binding().layoutPager.addOnPageChangeListener(this)
        binding().tabs.tabMode = TabLayout.MODE_FIXED
        binding().tabs.tabGravity = TabLayout.GRAVITY_FILL
        binding().tabs.setupWithViewPager(binding().layoutPager)
        // Runs only when the fragment is recreated from saved state.
        if (savedInstanceState != null) {
            adapter.bindListeners(activity)
        }
        val searchViewModel1 = searchViewModel
        // Bound to viewLifecycleOwner, so observation ends at onDestroyView; events with null
        // content are skipped.
        searchViewModel1.favoriteNavigation.observe(viewLifecycleOwner) { event: Event<NavTarget>? ->
            event?.content?.let { target ->
                this.handleSearchEvent(
                    target
                )
            }
        }
        
    }

    /**
     * Returning true consumes the press. For example, a list scrolled down gets scrolled to the
     * top on the first press, and the next press returns false.
     */
    override fun onBackPressed(): Boolean {
        if (!isAdded) {
            return false
        }
        if (!canGoBackInChildren()) {
            refreshCurrentPage()
            return true
        }
        return false
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        toolbar.navigationIcon = null
        searchMenuItem = toolbar.menu.add(0, 0, 0, "").apply {
            icon = ContextCompat.getDrawable(context, R.drawable.icon_search_blue)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // Initial visibility follows the view model's flag when the toolbar is built.
            isVisible = viewModel.isFilterActive()
        }
        toolbar.setOnMenuItemClickListener(this);
        return toolbar
    }

    /**
     * Only pages implementing ChildPageListener are told; onTabShown forwards the same way.
     */
    override fun onTabHidden() {
        getPageFragment(binding().layoutPager.currentItem)?.let { fragment ->
            if (fragment is ChildPageListener) {
                fragment.onTabHidden()
            }
        }
    }

    override fun onTabShown() {
        if (AppContainer.state.deepLinks.hasAlert) {
            showSearchTab()
        }
        getPageFragment(binding().layoutPager.currentItem)?.let { fragment ->
            if (fragment is ChildPageListener) {
                fragment.onTabShown()
            }
        }
    }

    override fun getTitle(context: Context): String {
        val labels = AppContainer.services().labelStore();
        val key = StringKeys.AlertsTitle.key;
        return labels.localize(key)
    }

    /**
     * Does nothing unless dealers are enabled; otherwise it replaces the host container in the
     * parent's manager and adds a back-stack entry. commitAllowingStateLoss does not throw after
     * state has been saved.
     */
    fun showDealer(dealerId: Int) {
        if (AppContainer.services().navigationSettings().showDealers()) {
            val dealerFragment = DealerFragment.factory.create(dealerId)
            val fragment = NavigationFragment.create(dealerFragment)
            parentFragment?.let {
                it.fragmentManager?.beginTransaction()?.replace(
                    R.id.host_master_container,
                    fragment,
                    "DealerFragment_TAG"
                )?.addToBackStack(null)?.commitAllowingStateLoss()
            }
        }
    }

    fun showSearchTab() {
        // Index 1 is the page that searchFragment casts to AlertListFragment.
        binding().layoutPager.currentItem = 1
    }

    /**
     * Keeps the view model flag and the menu item's visibility in sync.
     */
    override fun updateSelection(active: Boolean) {
        viewModel.setFilterActive(active)
        searchMenuItem?.let { item ->
            item.isVisible = active
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Only the search item is handled; any other item returns false.
        if (item == searchMenuItem) {
            searchFragment?.showDeleteDialog()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding().getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super, so later binding() calls throw until the next onCreateView.
        binding = null
    }


    companion object {
        fun create(): MainFragment {
            return MainFragment()
        }
    }
}
