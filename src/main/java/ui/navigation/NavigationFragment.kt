/*
 * Hosts a stack of BaseFragment screens in its child fragment manager, with a toolbar slot above
 * them. The root screen given to create is committed under "ROOT_TAG" on first view creation,
 * together with a NavToolbarFragment. Later screens are pushed through addChildFragment and its
 * aliases. Each back-stack change swaps in a new toolbar fragment, which builds its toolbar from
 * whichever BaseFragment is now last. Pause, resume and ready events go only to the root, while
 * loading and replace calls act on the parent fragment manager.
 */
package ui.navigation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.state3.BaseFragment
import app.state3.ChildPageListener
import ui.binding.NavigationBinding
import app.ready.ReadyCallback
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import app.error.weak
import app.livedata.ActivityUtils
import app.livedata.addFragment
import app.livedata.replaceFragment
import app.livedata.showInHostContainer
import listeners.NavigationListener
import loading.LoadingFragment

class NavigationFragment :
		Fragment(),
		FragmentManager.OnBackStackChangedListener,
		ChildPageListener,
		NavigationListener,
		ReadyCallback {
	companion object {
		fun create(rootFragment:BaseFragment) = NavigationFragment().apply {
			this.setRootFragment(rootFragment)
		}

		fun newInstance(rootFragment: BaseFragment) = create(rootFragment)

		fun getInstance(rootFragment: BaseFragment) = create(rootFragment)
	}
	
	private var binding: NavigationBinding? = null
	/**
	 * Throws after onDestroyView has nulled binding, so only use it while the view exists.
	 */
	private val requireBinding get() = binding!!
	private var rootFragment: BaseFragment? = null
	/**
	 * Run through runOnCommit once the root and toolbar transaction commits, so it must be set
	 * before onViewCreated.
	 */
	private var onReadyListener: ((NavigationFragment)->Unit)? = null
	
	val toolbarContainer: FrameLayout get() = requireBinding.navToolbarContainer
	private val navContainer: FrameLayout by lazy {
		requireBinding.navContainer
	}
	
	var listener:NavigationListener? by weak()
	
	fun getRootFragment(): BaseFragment? = rootFragment

	/** The screen this navigation shows at its root. */
	fun contentFragment(): BaseFragment? = rootFragment
	
	fun getOnReadyListener(): ((NavigationFragment)->Unit)? = onReadyListener
	
	override fun forwardPause() {
		(rootFragment as? ChildPageListener)?.forwardPause()
	}
	
	override fun forwardResume() {
		(rootFragment as? ChildPageListener)?.forwardResume()
	}
	
	/**
	 * Lookup and removal use the parent manager, where showLoading adds the page. commitNow
	 * removes it at once, before a new one is added.
	 */
	fun removeLoadingFragment() {
		parentFragmentManager.findFragmentByTag("LoadingFragment")
			?.let { parentFragmentManager.beginTransaction().remove(it).commitNow() }
	}
	
	fun setRootFragment(rootFragment:BaseFragment) {
		this.rootFragment = rootFragment
	}
	
	fun popBackStack() {
		childFragmentManager.popBackStackImmediate()
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The reference set by create is lost on recreation, so the root is recovered from the
		// child manager by its tag.
		if (savedInstanceState != null) {
			rootFragment = childFragmentManager.findFragmentByTag("ROOT_TAG") as? BaseFragment
		}
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = NavigationBinding.inflate(inflater, container, false)
		return requireBinding.root
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Registered here and removed in onDestroyView, so toolbar swaps happen only while a view
		// exists.
		childFragmentManager.addOnBackStackChangedListener(this)
		// first time created
		if (savedInstanceState == null) {
			// tell that rootFragment that new parent has been assigned
			rootFragment?.navigationFragment = this
		}
		else {
			// After restore, the children are new instances and need this parent set on them
			// again.
			childFragmentManager.fragments.filterIsInstance<BaseFragment>().forEach {
				// tell BaseFragment children that new parent has been assigned
				it.navigationFragment = this
			}
		}
		if (savedInstanceState == null) {
			rootFragment?.let { rootFragment->
				// request NavigationListener interaction from NavToolbarFragment
				val toolbarFragment = NavToolbarFragment.create(listener = listener)
				// Root and toolbar go in one transaction. The toolbar fragment's onCreateView then
				// finds the root as the last BaseFragment and shows no up arrow. This commit does
				// not go on the back stack, so onBackStackChanged does not fire for it.
				childFragmentManager.beginTransaction()
					.replace(R.id.nav_container, rootFragment, "ROOT_TAG")
					.replace(R.id.nav_toolbar_container, toolbarFragment)
					.runOnCommit { getOnReadyListener()?.invoke(this) }
					.setReorderingAllowed(false)
					.commit()
			}
		}
		else {
			// refresh children
			childFragmentManager.fragments.filterIsInstance<BaseFragment>().forEach {
				it.onRefresh()
			}
		}
	}
	
	/**
	 * The parent is set before the transaction, so the fragment already has it when its own
	 * lifecycle runs.
	 */
	fun addChildFragment(fragment:BaseFragment, tag:String?) {
		// tell BaseFragment children that new parent has been assigned
		fragment.navigationFragment = this
		childFragmentManager.addFragment(
			fragment = fragment,
			containerId = R.id.nav_container,
			activity = activity,
			tag = tag
		)
	}
	
	/** Pushes [fragment] on this navigation's stack under [tag], as addChildFragment does. */
	fun showFragment(fragment:BaseFragment, tag:String?) = addChildFragment(fragment, tag)

	/** A loading page pushed over the current one under tag; popping that entry removes it. */
	fun showLoadingFragment(fragment:BaseFragment, tag:String?) = addChildFragment(fragment, tag)

	fun showLoading(fragment:BaseFragment, tag:String?) = addChildFragment(fragment, tag)

	fun pushFragment(fragment:BaseFragment, tag:String?) = addChildFragment(fragment, tag)

	/**
	 * Returns whatever sits in nav_container, or null if it is not a BaseFragment.
	 */
	fun findNavFragment() = childFragmentManager.findFragmentById(R.id.nav_container) as? BaseFragment
	
	fun setOnReadyListener(onReadyListener:((NavigationFragment)->Unit)?) {
		this.onReadyListener = onReadyListener
	}
	
	/**
	 * The ready event is forwarded only when the root implements ReadyCallback. The root's
	 * children are not told.
	 */
	override fun onReady() {
		(rootFragment as? ReadyCallback)?.onReady()
	}
	
	// the top child changed, so its toolbar replaces the current one
	override fun onBackStackChanged() {
		onToolbarHandlerChanged()
	}
	
	@SuppressLint("PrivateResource")
	private fun onToolbarHandlerChanged() {
		// A fresh toolbar fragment is created on each change, because NavToolbarFragment reads the
		// top screen only in onCreateView.
		val toolbarFragment = NavToolbarFragment.create(listener = listener)
		childFragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom)
			.replace(R.id.nav_toolbar_container, toolbarFragment)
			.commit()
	}
	
	/**
	 * Acts on the parent fragment manager, so it replaces this whole navigation rather than
	 * pushing onto its stack.
	 */
	fun replaceFragment(
		fragment:Fragment,
		shared:String? = null,
		shouldAddToBackstack:Boolean = true,
		animate:Boolean = false,
	) {
		activity?.let { ActivityUtils.hideKeyboard(it) }
		parentFragmentManager.replaceFragment(
			fragment = fragment,
			tag = shared,
			addToBackStack = shouldAddToBackstack
		)
	}
	
	fun showRootFragment(fragment:BaseFragment, shared:String? = null) {
		// On tablets, the screen gets its own NavigationFragment in the host container. On phones,
		// it is pushed onto this stack under shared.
		if (AppContainer.services().device().isTablet()) {
			val newNav = create(fragment)
			parentFragmentManager.showInHostContainer(
				fragment = newNav,
				activity = activity,
				tabTag = shared
			)
		}
		else {
			addChildFragment(fragment, shared)
		}
	}
	
	override fun onDestroyView() {
		childFragmentManager.removeOnBackStackChangedListener(this)
		super.onDestroyView()
		binding = null
	}
	
	/**
	 * Any existing loading page is removed first, so at most one under "LoadingFragment" is added
	 * by this method. It goes into the container that holds this fragment's view, and nothing is
	 * added if the view has no parent or this fragment is not added.
	 */
	fun showLoading() {
		removeLoadingFragment()
		val container = view?.parent as? ViewGroup
		container?.id?.takeIf { isAdded }?.let { viewId ->
			parentFragmentManager.beginTransaction()
				.add(viewId, LoadingFragment.create(), "LoadingFragment")
				.commit()
		}
	}
}
