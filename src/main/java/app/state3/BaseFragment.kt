/*
 * Base for app pages. It builds a toolbar whose close button runs onClosePressed, and offsets the
 * root view below the action bar unless flag 1 is set. It posts fragment results past a
 * surrounding ModalWrapperFragment when there is one. The host navigation fragment is held weakly.
 * Once the page reaches CREATED, it calls clear on a use case from the app container, unless
 * shouldSkipAuthCheck returns true.
 */
package app.state3

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.livedata.ActivityUtils
import app.ready.ReadyCallback
import app.ui.ThemedToolbar
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import ui.navigation.NavigationFragment
import java.lang.ref.WeakReference
import java.util.BitSet

abstract class BaseFragment : Fragment(), ChildPageListener, ReadyCallback {
    private var controllerRef: WeakReference<NavigationFragment>? = null

    /**
     * Bits start false, so the top margin applies by default; the 4 is only an initial size.
     */
    val flags = BitSet(4)
    open fun getTitle(context: Context): String = ""

    init {
        // The block waits until the lifecycle reaches at least CREATED. By then a subclass's
        // override of shouldSkipAuthCheck answers, even though this runs in the base constructor.
        lifecycleScope.launchWhenCreated {
            if (!shouldSkipAuthCheck())
                AppContainer.useCases().clearLocalDataUseCase.clear()
        }
    }

    override fun onReady() = Unit

    /** Hands this fragment again to the screens it listens to, after they were recreated. */
    open fun restoreListeners() = Unit

    override fun onRefresh() = Unit

    open fun onClosePressed() {
        // This is the default close. It hides the activity's soft keyboard and then pops the activity
        // back stack.
        activity?.let { ActivityUtils.hideKeyboard(it) }
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onNavigationClick(view: View) = onClosePressed()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTopMargin(view.resources)
    }

    override fun onPageStarted() = Unit

    override fun onPageStopped() = Unit

    protected fun loadCloseIcon(context: Context) = ContextCompat.getDrawable(context, R.drawable.ic_baseline_close_24)

    /**
     * This picks the manager whose listeners receive the result. A page directly inside a
     * ModalWrapperFragment posts to the wrapper's parent manager, and so does the root page of a
     * navigation fragment inside one. Every other page posts to its own parent manager.
     */
    protected open fun sendResult(requestKey: String, result: Bundle) {
        when {
            parentFragment is ModalWrapperFragment -> (parentFragment as ModalWrapperFragment).parentFragmentManager
            navigationFragment?.parentFragment is ModalWrapperFragment && navigationFragment?.getRootFragment() == this -> (navigationFragment?.parentFragment as ModalWrapperFragment).parentFragmentManager
            else -> parentFragmentManager
        }.setFragmentResult(requestKey, result)
    }

    var navigationFragment: NavigationFragment?
        get() = controllerRef?.get()
        set(value) {
            // Setting null clears the reference; once the navigation fragment is collected, the
            // getter also returns null.
            controllerRef = value?.let(::WeakReference)
        }

    /** The navigation fragment this page is shown in, null when there is none. */
    @get:JvmName("getNavigationController")
    val controller: NavigationFragment? get() = navigationFragment

    /**
     * This also zeroes the left, right and bottom margins, and does nothing if the root view lacks
     * margin layout params.
     */
    fun applyTopMargin(resources: Resources) {
        // flag 1 removes the offset below the action bar
        val topMargin =
            if (flags[1]) 0 else resources.getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, topMargin, 0, 0)
    }

    open fun shouldSkipAuthCheck(): Boolean = false

    /**
     * The click goes through onClosePressed, so a subclass override changes what the close button
     * does.
     */
    open fun createToolbar(context: Context): ThemedToolbar = ThemedToolbar(ContextThemeWrapper(context, R.style.ToolBarStyle)).apply {
        title = getTitle(context)
        navigationIcon = loadCloseIcon(context)
        setNavigationOnClickListener { onNavigationClick(it) }
    }
}
