/*
 * Fragment-manager extensions that show screens as modals, stacked pages or split-screen detail
 * panes, plus lookups that walk nested managers. Placement helpers first move through the fragment
 * tree to pick the manager that receives the transaction. Transactions use fade animations on
 * tablets and bottom-sheet slides elsewhere. Most paths add rather than replace, with a back-stack
 * entry named by the tag. FragmentNavigator exposes the same helpers with the manager passed as an
 * argument.
 */
package app.livedata

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import core.AppContainer
import app.state3.ModalWrapperFragment
import app.state3.SplitFragment
import com.mbdiffusion.agriaffaires.R

/**
 * Follows the first SplitFragment among this manager's fragments down through each child manager's
 * first SplitFragment and returns the innermost one; null when there are no fragments or none is a
 * SplitFragment.
 */
fun FragmentManager.findDeepestSplitFragment(): SplitFragment? {
    var res: SplitFragment? = null
    if (fragments.size > 0) {
        var f = fragments.firstOrNull { it is SplitFragment }
        while (f != null) {
            val newFrag = f.childFragmentManager.fragments.firstOrNull { it is SplitFragment }
            if (newFrag == null) break
            f = newFrag
        }
        res = f as? SplitFragment
    }
    return res
}

/**
 * Walks up from the first fragment and returns the child manager of the first ancestor whose own
 * parent is a SplitFragment; with no fragments or no such ancestor it returns this manager.
 */
private fun FragmentManager.findParentManager(): FragmentManager {
    var res = this
    if (fragments.size > 0) {
        var f = fragments[0]
        while (f?.parentFragment != null) {
            val next = f.parentFragment
            if (next?.parentFragment is SplitFragment) {
                res = next?.childFragmentManager ?: this
                break
            }
            f = next
        }
    }
    return res
}

/**
 * Climbs from the first fragment to its topmost ancestor and returns the manager holding that
 * ancestor, which is the host activity's manager; this manager when it has no fragments.
 */
private fun FragmentManager.findRootManager(): FragmentManager {
    var res = this
    if (fragments.size > 0) {
        var f = fragments[0]
        while (f?.parentFragment != null) {
            f = f.parentFragment
        }
        res = f?.parentFragmentManager ?: res
    }
    return res
}

fun FragmentManager.showModal(
    fragment: Fragment,
    activity: Activity?,
    fragmentName: String,
    isFullScreenSize: Boolean? = true) {

    activity?.let {
        ActivityUtils.hideKeyboard(it)
    }

    val container = AppContainer

    val enterAnim =
        if (container.services().device().isTablet()
        ) R.anim.abc_fade_in else R.anim.design_bottom_sheet_slide_in
    val exitAnim =
        if (container.services().device().isTablet()
        ) R.anim.abc_fade_out else R.anim.design_bottom_sheet_slide_out
    // Only a fragment tagged "Modal" in this manager counts as the current modal; full-screen
    // modals are always added under that tag.
    val isCurrentlyModal = findFragmentByTag("Modal")

    var shownFragment: Fragment = fragment
    val transaction: FragmentTransaction = if (isFullScreenSize == true) {
        // Showing a modal with the same name again is ignored, so repeated taps do not stack
        // copies; a different name is added on top.
        if ((isCurrentlyModal as? ModalWrapperFragment)?.getFragmentName() == fragmentName) {
            return
        }
        shownFragment = ModalWrapperFragment.create(fragment, fragmentName)
        beginTransaction()
            .setCustomAnimations(enterAnim, 0, 0, exitAnim)
            .add(R.id.rootContainer, shownFragment, "Modal")
    } else {
        // A non-full-screen fragment is not shown at all while a fragment tagged "Modal" is
        // present.
        if (isCurrentlyModal != null) {
            return
        }
        beginTransaction()
            .setCustomAnimations(enterAnim, 0, 0, exitAnim)
            .add(R.id.rootContainer, fragment, fragmentName)
    }

    // Both branches name the back-stack entry fragmentName and make the shown fragment (the
    // wrapper or the bare one) the primary navigation fragment, so it gets Back first.
    transaction.addToBackStack(fragmentName)
        .setPrimaryNavigationFragment(shownFragment)
        .commit()

}

/** A full-screen modal, tagged [identifier] on the back stack. */
fun FragmentManager.showModal(fragment: Fragment, activity: Activity?, identifier: String) =
    showModal(fragment, activity, identifier, true)

fun FragmentManager.replaceFragment(fragment: Fragment,
                                    tag: String? = null,
                                    executeAndWait: Boolean = false,
                                    addToBackStack: Boolean = true) {

    var did = this
    val hasDeepestFragment = fragments.firstOrNull()
    // Outside a ModalWrapperFragment (or with no fragments), the new fragment is wrapped and added
    // to the root container of the activity-level manager; inside one, it is added bare to the
    // modal's own container in this manager.
    val needsWrapping = hasDeepestFragment?.parentFragment !is ModalWrapperFragment

    val containerID: Int
    if (needsWrapping) {
        containerID = R.id.rootContainer
        did = findRootManager()
    } else {
        containerID = R.id.general_container_modal
    }

    val container = AppContainer

    val enterAnim =
        if (container.services().device().isTablet()
        ) R.anim.abc_fade_in else R.anim.design_bottom_sheet_slide_in
    val exitAnim =
        if (container.services().device().isTablet()
        ) R.anim.abc_fade_out else R.anim.design_bottom_sheet_slide_out

    val argument = if (needsWrapping) ModalWrapperFragment.create(fragment) else fragment
    val transaction = did.beginTransaction()
    transaction
        .setCustomAnimations(enterAnim, 0, 0, exitAnim)
        .add(containerID, argument, tag)
        .apply { if (addToBackStack) addToBackStack(tag) }
        .setPrimaryNavigationFragment(argument)
        .commit()
    // Runs the commit at once on the manager that received it, so callers can look the fragment up
    // right after.
    if (executeAndWait) {
        did.executePendingTransactions()
    }
}

/**
 * Depth-first search: this manager first, then each added child's child manager in list order; the
 * first match wins, and fragments not yet added are skipped.
 */
fun FragmentManager.findFragmentByTagRecursively(tag: String): Fragment? {
    var f = findFragmentByTag(tag)
    if (f != null) {
        return f
    } else {
        if (fragments.size > 0) {
            for (child in fragments) {
                f = child?.takeIf { it.isAdded }?.let {
                    it.childFragmentManager?.let {
                        it.findFragmentByTagRecursively(tag)
                    }
                }
                if (f != null) {
                    break
                }
            }
        }
    }
    return f
}

fun FragmentManager.addFragment(fragment: Fragment,
                                containerId: Int,
                                activity: Activity?,
                                tag: String? = null) {
    activity?.let {
        ActivityUtils.hideKeyboard(it)
    }
    // The lookup covers only this manager; if a fragment already has the tag, nothing is added and
    // the given fragment is not used.
    var f = findFragmentByTag(tag)
    if (f == null) {
        f = fragment
        // The push and pop animations play both forward and on Back, and each add becomes a
        // back-stack entry named by the tag.
        beginTransaction()
            .setCustomAnimations(R.anim.push, R.anim.pop, R.anim.push, R.anim.pop)
            .setPrimaryNavigationFragment(fragment)
            .add(containerId, f, tag)
            .addToBackStack(tag)
            .commit()
    }
}

fun FragmentManager.showInHostContainer(fragment: Fragment, activity: Activity?, tabTag: String?) {

    val container = AppContainer
    // On tablets the fragment replaces the detail pane in the split screen's manager with no
    // back-stack entry; on phones it is pushed onto the master container like any page.
    if (container.services().device().isTablet()) {
        findParentManager()
            .beginTransaction()
            .replace(R.id.host_detail_container, fragment, tabTag)
            .setPrimaryNavigationFragment(fragment)
            .commit()
    } else {
        addFragment(fragment, R.id.host_master_container, activity, tabTag)
    }
}

/**
 * The helpers above for callers that hand over the fragment manager as the first argument.
 */
object FragmentNavigator {
    fun showModal(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        activity: Activity?,
        tag: String,
        isFullScreenSize: Boolean? = true
    ) = fragmentManager.showModal(fragment, activity, tag, isFullScreenSize)

    fun findFragmentByTag(fragmentManager: FragmentManager, tag: String): Fragment? =
        fragmentManager.findFragmentByTagRecursively(tag)

    fun addFragment(fragmentManager: FragmentManager, fragment: Fragment, containerId: Int, activity: Activity?, tag: String? = null) =
        fragmentManager.addFragment(fragment, containerId, activity, tag)

    fun showInHostContainer(fragmentManager: FragmentManager, fragment: Fragment, activity: Activity?, tabTag: String?) =
        fragmentManager.showInHostContainer(fragment, activity, tabTag)

    /**
     * Empties the detail pane of the innermost split screen under the activity (where
     * showInHostContainer puts it: the master's child manager). Nothing happens without a split
     * screen or with an empty pane.
     */
    fun clearSplitFragments(activity: Activity) {
        val manager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        val master = manager.findDeepestSplitFragment()?.childFragmentManager?.fragments?.lastOrNull() ?: return
        val detail = master.childFragmentManager.findFragmentById(R.id.host_detail_container) ?: return
        master.childFragmentManager.beginTransaction().remove(detail).commit()
    }
}

/** [findFragmentByTagRecursively] for callers that look a modal up by its tag. */
fun FragmentManager.findByTag(tag: String): Fragment? = findFragmentByTagRecursively(tag)
