/*
 * Builds the toolbar view for the last BaseFragment in the parent fragment manager and fades the
 * container's background to match it. onCreateView asks that fragment to create the toolbar.
 * Unless the fragment is tagged "ROOT_TAG", the toolbar gets a white-tinted up icon whose click
 * hides the keyboard and pops the back stack. The toolbar's own background is then moved onto the
 * container as a TransitionDrawable.
 */
package ui.navigation

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.state3.BaseFragment
import com.mbdiffusion.agriaffaires.R
import app.error.weak
import app.livedata.ActivityUtils
import listeners.NavigationListener

class NavToolbarFragment : Fragment() {
	companion object {
		fun create(listener:NavigationListener?) = NavToolbarFragment().apply { bindListener(listener) }
	}
	
	private var listener:NavigationListener? by weak()
	
	/**
	 * Lazy, so it is built once, on first use after attach; requireContext would throw before
	 * that. SRC_ATOP keeps the icon's shape and paints it white.
	 */
	private val navigationIcon: Drawable? by lazy {
		val attrs = intArrayOf(android.R.attr.homeAsUpIndicator)
		val typedArray = requireContext().obtainStyledAttributes(attrs)
		val upArrow: Drawable? = context?.let { ContextCompat.getDrawable(it, 2131165288) }
		typedArray.recycle()
		val colorFilter = PorterDuffColorFilter(ContextCompat.getColor(requireContext(), R.color.white), PorterDuff.Mode.SRC_ATOP)
		upArrow?.setColorFilter(colorFilter)
		upArrow
	}
	
	fun bindListener(listener:NavigationListener?) {
		this.listener = listener
	}
	
	@SuppressLint("PrivateResource")
	override fun onCreateView(inflater:LayoutInflater, group:ViewGroup?, bundle:Bundle?):View? {
		// The last BaseFragment is taken as the top screen. If there is none, or group is null,
		// toolbar stays null and null is returned.
		val thisToolbarHandler = parentFragmentManager.fragments.filterIsInstance<BaseFragment>().lastOrNull()
		val toolbar = group?.context?.let { thisToolbarHandler?.createToolbar(it) }
		// The root screen gets no up arrow. A null handler has a null tag, so it takes this
		// branch, but with a null toolbar the calls do nothing.
		if (thisToolbarHandler?.tag != "ROOT_TAG") {
			toolbar?.navigationIcon = navigationIcon
			toolbar?.setNavigationOnClickListener {
				activity?.let { ActivityUtils.hideKeyboard(it) }
				parentFragmentManager.popBackStackImmediate()
			}
		}
		val newBackground = toolbar?.background
		// The first time, both layers hold the same drawable, so nothing visibly fades.
		if (newBackground != null && group?.context != null) {
			(group.background as? TransitionDrawable).let {
				if (it == null) {
					group.background = TransitionDrawable(arrayOf(newBackground, newBackground))
				}
				else {
					if (it.numberOfLayers > 1) {
						// Layer 1 is the background shown once the earlier transition has run. The
						// new transition fades from it to the new toolbar's background over 250
						// ms.
						val oldBackground = it.getDrawable(1)
						val newBackgrounds = TransitionDrawable(arrayOf(oldBackground, newBackground)).apply {
							group.background = this
							startTransition(250)
						}
					}
					else {
						group.background = TransitionDrawable(arrayOf(newBackground, newBackground))
					}
				}
				// Cleared so the toolbar does not paint its own copy over the container's fading
				// background.
				toolbar?.background = null
			}
		}
		return toolbar
	}
}
