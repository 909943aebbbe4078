/*
 * Hosts a master fragment in a two-pane layout whose master and detail containers are shown or
 * hidden according to a Mode kept in the PhotosViewModel. newInstance stores the starting mode and
 * master fragment. On first creation, onViewCreated writes that mode into the view model, applies
 * the container visibility and adds the master as the primary navigation child; on recreation it
 * finds the master again by tag. Ready and page start/stop callbacks are passed on to the master
 * when it implements the matching interface, and handleBackPress walks nested split fragments to
 * decide who consumes a back press.
 */
package app.state3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.livedata.findDeepestSplitFragment
import app.ready.ReadyCallback
import com.mbdiffusion.agriaffaires.R
import ui.binding.MasterDetailBinding

class SplitFragment :
    LogicFragment<LogicController, PhotosViewModel>(
        PhotosViewModel::class.java
    ) {
    companion object{
        /**
         * initialMode is assigned only here, through storeConfig; masterFragment is assigned here
         * and may be replaced when the view is recreated.
         */
        fun newInstance(initialMode: Mode, masterFragment: Fragment):SplitFragment {
            val fragment = SplitFragment()
            fragment.storeConfig(initialMode, masterFragment)
            return fragment
        }
    }
    /**
     * Each mode maps to one visibility pair for the master and detail containers in onViewCreated.
     */
    enum class Mode { AllVisible, AllInvisible, Master, Detail; }

    private lateinit var initialMode: Mode
    private lateinit var masterFragment: Fragment
    private var binding: MasterDetailBinding? = null
    private val b: MasterDetailBinding get() = binding!!
    init {
        flags[1] = true
    }
    private fun storeConfig(mode: Mode, master: Fragment) {
        initialMode = mode
        masterFragment = master
    }

    override fun onReady() {
        (masterFragment as? ReadyCallback)?.onReady()
    }

    override fun createLogicController(viewModel: PhotosViewModel) = LogicController(viewModel)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MasterDetailBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a fresh start seeds the mode; after recreation the view model's stored mode stands
        // and initialMode is not read.
        if (savedInstanceState == null) viewModel.updateMode(initialMode)
        when (viewModel.currentMode()) {
            Mode.AllVisible -> {
                b.hostMasterContainer.visibility = View.VISIBLE
                b.hostDetailContainer.visibility = View.VISIBLE
            }
            Mode.AllInvisible -> {
                b.hostMasterContainer.visibility = View.GONE
                b.hostDetailContainer.visibility = View.GONE
            }
            Mode.Master -> {
                b.hostMasterContainer.visibility = View.VISIBLE
                b.hostDetailContainer.visibility = View.GONE
            }
            Mode.Detail -> {
                b.hostMasterContainer.visibility = View.GONE
                b.hostDetailContainer.visibility = View.VISIBLE
            }
            // With no mode yet, both containers keep the visibility set by the layout.
            null -> {}
        }
        if (savedInstanceState == null) {
            // The fixed tag lets the else branch find this same child after recreation.
            childFragmentManager.beginTransaction()
                .replace(R.id.host_master_container, masterFragment, "SPLIT_FRAGMENT_TAG")
                .setPrimaryNavigationFragment(masterFragment)
                .commit()
        } else {
            val restoredFragment = childFragmentManager.findFragmentByTag("SPLIT_FRAGMENT_TAG")
            // Rebinds to the restored instance so the forwarded callbacks and handleBackPress
            // reach the child that is actually attached.
            if (restoredFragment != null) masterFragment = restoredFragment
        }
    }
    override fun shouldSkipAuthCheck() = true
    override fun onPageStarted() {
        (masterFragment as? ChildPageListener)?.onPageStarted()
    }

    override fun onPageStopped() {
        (masterFragment as? ChildPageListener)?.onPageStopped()
    }

    // Pops the innermost back stack first, then lets the master's children handle the press.
    fun handleBackPress(): Boolean {
        // Falls back to this fragment when no nested split fragment is found.
        val deepest = childFragmentManager.findDeepestSplitFragment() ?: this
        val pageChild = deepest.childFragmentManager.fragments.lastOrNull()
        val fragmentInDetail =pageChild?.childFragmentManager
        // A null manager counts as 0 entries, so the check falls through instead of popping.
        if (fragmentInDetail?.backStackEntryCount?:0 > 0) {
            fragmentInDetail?.popBackStack()
            return true
        }
        val childManager = deepest.masterFragment.childFragmentManager
        if (childManager.backStackEntryCount > 0) {
            childManager.popBackStack()
            return true
        }
        val activeFragment = childManager.fragments.firstOrNull {
            it is FragmentCallbacks
        }
        // Only the first child implementing FragmentCallbacks is asked; false tells the caller the
        // press was not consumed.
        return (activeFragment as? FragmentCallbacks)?.onBackPressed() ?: false
    }
}
