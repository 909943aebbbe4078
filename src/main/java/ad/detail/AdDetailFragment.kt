/*
 * Shows one listing's detail page by hosting child fragments: a header fragment plus main and
 * bottom section fragments, rebuilt from each AdState that AdDetailViewModel emits. The fragment
 * builds its own toolbar with comparator, share and favorite items. It ties their visibility and
 * the toolbar background colour to how far the scroll view has moved past the gallery section.
 * View-model flows and LiveData drive four dialogs, each kept in a field so a newer one replaces
 * the old and onDestroyView dismisses it. One-shot AdDetailAction events are routed to sharing,
 * closing, confirmation, login and the activity-level text overlay. It also answers the wizard's
 * options-step interface with fixed values.
 */
package ad.detail

import ad.view.Status
import advert.Advert
import advert.Listing
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import core.AppContainer
import app.auth.AuthNavigator
import app.state3.BaseFragment
import app.classified.AdListener
import com.mbdiffusion.agriaffaires.R
import comparator2.ComparatorFragment
import app.comparator.Outcome
import ui.binding.AdviewContainerBinding
import app.error.weak
import eu.fenrifen.mbd.backend.models.AdDisplayType
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import app.gallery.GallerySectionFragment
import header.AdHeaderListener
import options.OptionsHost
import options.OptionsListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.strings.StringKeys
import listeners.AdFragmentListener
import listeners.MyAdListener
import app.text.TextFragment
import ui.navigation.NavigationFragment
import app.notify.NotificationApi
import app.notify.NotificationName
import sections.FragmentsHelper
import sections.SectionFragment
import sections.SectionsMapper
import app.analytics.TrackingEvent
import app.ui.AdFragmentFactory
import app.ui.ThemedToolbar
import app.livedata.ShareIntents
import app.livedata.showModal
import kotlin.math.abs

/**
 * As an Observer<AdState>, it lets a caller push states directly through onChanged, alongside the
 * adState flow collected in observeState; both paths end in applyAdState.
 */
class AdDetailFragment : BaseFragment(), Observer<AdState>, Toolbar.OnMenuItemClickListener, OptionsHost,
	AdHeaderListener, AdListener {
	
	/**
	 * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
	 * window, so the header, scroll and section helpers must run only while the view exists.
	 */
	private var binding: AdviewContainerBinding? = null
	private val requireBinding: AdviewContainerBinding get() = binding!!
	
	private lateinit var adViewTitleViewProvider: AdFragmentFactory
	private lateinit var loginController: AuthNavigator
	
	/**
	 * The factory runs once, on first access. A missing or non-Listing argument gives a null
	 * listing, the hide flag falls back to false without arguments, and the third flag is true
	 * only when the listing is an Advert.
	 */
	private val viewModel: AdDetailViewModel by viewModels {
		val listing = arguments?.getParcelable<Parcelable>(AD_TYPE_KEY) as? Listing
		AdDetailViewModel.Factory(
			listing,
			arguments?.getBoolean(HIDE_DEALER_BUTTON_KEY, false) ?: false,
			listing is Advert,
			this
		)
	}
	
	/**
	 * requireNotNull throws when the style argument is absent; newInstance always supplies one,
	 * defaulting to Status.Full.
	 */
	private val toolbarStyle: Status by lazy {
		requireNotNull(arguments?.getParcelable<Status>(AD_UI_STYLE_KEY))
	}
	
	/**
	 * Cached on first use, so if the fragment had no context at that moment the cached height
	 * stays 0f and no margin or offset is applied.
	 */
	private val toolbarHeight by lazy {
		context?.resources?.getDimension(R.dimen.abc_action_bar_default_height_material)
			?: 0f
	}
	
	// Completed once the toolbar menu items exist
	private val toolbarReady = CompletableDeferred<Unit>()
	
	/**
	 * Every call site uses a safe call, so an unset listener turns the callback into a no-op.
	 */
	var listener: OptionsListener? by weak()
	var adFragmentListener: AdFragmentListener? by weak()
	var myAdListener: MyAdListener? by weak()
	
	/**
	 * Created in createToolbar and null before it runs, which is why every visibility or icon
	 * change goes through a safe call.
	 */
	private var comparatorMenuItem: MenuItem? = null
	private var shareMenuItem: MenuItem? = null
	private var favoriteMenuItem: MenuItem? = null
	
	/**
	 * The last colour computed by setToolbarAlpha; its initial 0 is a fully transparent ARGB
	 * value, and createToolbar reapplies it for fading styles.
	 */
	private var toolbarBackgroundColor = 0
	/**
	 * Each field holds the one instance on screen, so showing again dismisses the previous one
	 * first and onDestroyView can dismiss whatever is left.
	 */
	private var comparatorDialog: AlertDialog? = null
	private var comparatorErrorDialog: AlertDialog? = null
	private var genericErrorDialog: AlertDialog? = null
	private var infoDialog: AlertDialog? = null
	
	/**
	 * In preview mode every click is consumed with no effect. Items are matched by identity
	 * against the stored references, and false is returned for any other item so the toolbar can
	 * handle it.
	 */
	override fun onMenuItemClick(item: MenuItem?): Boolean {
		if (viewModel.isPreviewMode()) return true
		
		when (item) {
			comparatorMenuItem -> viewModel.toggleComparator()
			shareMenuItem -> viewModel.shareAd()
			favoriteMenuItem -> viewModel.onFavoriteClicked()
			else -> return false
		}
		return true
	}
	
	/**
	 * requireContext is valid here because onCreate only runs on an attached fragment.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		adViewTitleViewProvider = AdFragmentFactory()
		loginController = AuthNavigator(requireContext())
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		AdviewContainerBinding.inflate(inflater, container, false).also { binding = it }.root
	
	/**
	 * Clears the binding and dismisses every held dialog so none keeps a window tied to a
	 * destroyed view.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
		comparatorDialog?.dismiss()
		comparatorDialog = null
		comparatorErrorDialog?.dismiss()
		comparatorErrorDialog = null
		genericErrorDialog?.dismiss()
		genericErrorDialog = null
		infoDialog?.dismiss()
		infoDialog = null
	}
	
	/**
	 * The flag is written before the base onViewCreated call; header setup and state observation
	 * follow, since both touch the binding.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Toolbar flag 1 is set unless the UI style hides the toolbar
		flags.set(1, !toolbarStyle.hidesToolbar())
		super.onViewCreated(view, savedInstanceState)
		// isExpanded always returns false, so the listener is always told false here.
		listener?.onEditableChanged(isExpanded())
		setupHeaderLayout()
		observeState()
	}
	
	/**
	 * Items start hidden. Outside both detail and preview mode the fixed header is shown at once,
	 * and the scroll listener is installed in every mode.
	 */
	private fun setupHeaderLayout() {
		shareMenuItem?.isVisible = false
		favoriteMenuItem?.isVisible = false
		if (toolbarStyle.hasHeaderTopMargin()) setHeaderTopMargin(toolbarHeight)
		if (!viewModel.isDetailMode() && !viewModel.isPreviewMode()) showFixedHeader()
		setupScrollListener()
	}
	
	/**
	 * Pushes the fixed header below the toolbar; if the header's layout params are not
	 * ConstraintLayout params, nothing changes.
	 */
	private fun setHeaderTopMargin(height: Float) {
		val layoutParams = requireBinding.containerAdHeaderFixed.layoutParams as? ConstraintLayout.LayoutParams
		if (layoutParams != null) {
			layoutParams.setMargins(0, height.toInt(), 0, 0)
			requireBinding.containerAdHeaderFixed.layoutParams = layoutParams
		}
	}
	
	/**
	 * The menu items may not exist yet when this runs from onViewCreated, so their visibility
	 * waits on toolbarReady, which createToolbar completes. The header and the opaque toolbar are
	 * applied immediately.
	 */
	private fun showFixedHeader() {
		lifecycleScope.launchWhenStarted {
			toolbarReady.await()
			comparatorMenuItem?.isVisible = true
			shareMenuItem?.isVisible = true
			favoriteMenuItem?.isVisible = true
		}
		requireBinding.containerAdHeaderFixed.visibility = View.VISIBLE
		setToolbarAlpha(1f)
		if (toolbarStyle.hasHeaderTopMargin()) {
			val layoutParams = requireBinding.scrollViewAd.layoutParams as? ConstraintLayout.LayoutParams
			if (layoutParams != null) {
				layoutParams.setMargins(0, toolbarHeight.toInt(), 0, 0)
				requireBinding.scrollViewAd.layoutParams = layoutParams
			}
		}
	}
	
	/**
	 * Alpha is the scroll offset divided by the gallery height minus the toolbar height (the
	 * toolbar is not subtracted when the style hides it). Example: gallery 600px, toolbar 56px
	 * gives 544; scrollY 272 gives 0.5, which hides the items and the fixed header; scrollY 544 or
	 * more reaches 1 and shows them. With no gallery section the height is 0, so alpha is forced
	 * to 1, as it is outside detail and preview mode.
	 */
	private fun setupScrollListener() {
		if (toolbarStyle.fadesToolbar()) setToolbarAlpha(0f)
		requireBinding.scrollViewAd.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
			val galleryHeight = childFragmentManager.fragments.find { it is GallerySectionFragment }?.view?.height ?: 0
			val headerHeight = galleryHeight - if (toolbarStyle.hidesToolbar()) 0f else toolbarHeight
			val alpha = if (headerHeight <= 0 || (!viewModel.isDetailMode() && !viewModel.isPreviewMode())) {
				1f
			} else {
				// abs keeps an overscroll offset positive; values above 1 are clamped later by
				// setToolbarAlpha.
				abs(scrollY) / headerHeight
			}
			if (alpha >= 1f) {
				// The comparator item appears only while comparatorFlow holds a Toggled outcome;
				// share and favorite stay hidden in preview mode.
				comparatorMenuItem?.isVisible = viewModel.comparatorFlow.value is Outcome.Toggled
				if (!viewModel.isPreviewMode()) {
					shareMenuItem?.isVisible = true
					favoriteMenuItem?.isVisible = true
				}
				requireBinding.containerAdHeaderFixed.visibility =
					if (toolbarStyle.showsFixedHeader()) View.VISIBLE else View.GONE
			} else {
				comparatorMenuItem?.isVisible = false
				shareMenuItem?.isVisible = false
				favoriteMenuItem?.isVisible = false
				requireBinding.containerAdHeaderFixed.visibility = View.GONE
			}
			// Only fading styles change the background; other styles keep whatever setToolbarAlpha
			// last set.
			if (toolbarStyle.fadesToolbar()) setToolbarAlpha(alpha)
		})
	}
	
	/**
	 * The flows are collected while the view is started, and collectLatest drops unfinished
	 * handling when a newer value arrives. Actions come through getContentIfNotHandled, so an
	 * event redelivered to a new observer is handled only once.
	 */
	private fun observeState() {
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			viewModel.adState.collectLatest { state -> applyAdState(state) }
		}
		viewModel.actions.observe(viewLifecycleOwner) { event ->
			event?.getContentIfNotHandled()?.let { action -> handleAction(action) }
		}
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			viewModel.comparatorFlow.collectLatest { comparatorState ->
				if (comparatorState == Outcome.Idle) {
					comparatorMenuItem?.isVisible = false
				} else if (comparatorState is Outcome.Toggled) {
					comparatorMenuItem?.setIcon(
						ContextCompat.getDrawable(
							requireContext(),
							if (comparatorState.isEnabled) R.drawable.ic_comparator_top_bar_selected
							else R.drawable.ic_comparator_top_bar_unselected
						)
					)
				}
			}
		}
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			// Picks one of two drawables for the favorite item according to the current favorite
			// state.
			viewModel.favoriteFlow.collectLatest { isFavorite ->
				favoriteMenuItem?.setIcon(
					ContextCompat.getDrawable(
						requireContext(),
						if (isFavorite) 2131165569 else 2131165568
					)
				)
			}
		}
		// When the flag is true, any old dialog is dismissed before a new one is built. When
		// false, the dialog is dismissed and the field cleared. Both the negative button and
		// cancel report onComparatorDialogClosed, so the view model can reset the flag.
		viewModel.showAddedComparatorDialog.observe(viewLifecycleOwner) { showAddedComparatorDialog ->
			if (showAddedComparatorDialog) {
				comparatorDialog?.dismiss()
				context?.let {
					comparatorDialog = AdViewDialogs.createAddedToComparatorDialog(
						it,
						{ viewModel.onShowComparatorClicked() },
						{ viewModel.onComparatorDialogClosed() },
						onCancel = { viewModel.onComparatorDialogClosed() }
					)
				}
				comparatorDialog?.show()
			} else {
				comparatorDialog?.dismiss()
				comparatorDialog = null
			}
		}
		viewModel.showAddToComparatorErrorDialog.observe(viewLifecycleOwner) { showAddToComparatorErrorDialog ->
			if (showAddToComparatorErrorDialog) {
				comparatorErrorDialog?.dismiss()
				context?.let {
					comparatorErrorDialog = AdViewDialogs.createComparatorErrorDialog(
						it,
						{ viewModel.onShowComparatorClicked() },
						{ viewModel.onComparatorDialogClosed() },
						onCancel = { viewModel.onComparatorDialogClosed() }
					)
				}
				comparatorErrorDialog?.show()
			} else {
				comparatorErrorDialog?.dismiss()
				comparatorErrorDialog = null
			}
		}
		// Confirm and cancel both report onGenericErrorDialogClosed, so the flag is reset
		// whichever way the dialog closes.
		viewModel.showGenericErrorDialog.observe(viewLifecycleOwner) { showGenericErrorDialog ->
			if (showGenericErrorDialog) {
				genericErrorDialog?.dismiss()
				context?.let {
					genericErrorDialog = AdViewDialogs.createGenericErrorDialog(
						it,
						onConfirm = { viewModel.onGenericErrorDialogClosed() },
						onCancel = { viewModel.onGenericErrorDialogClosed() }
					)
				}
				genericErrorDialog?.show()
			} else {
				genericErrorDialog?.dismiss()
				genericErrorDialog = null
			}
		}
		// Unlike the other collectors, this uses plain launch, so it keeps collecting while the
		// view is stopped and stops only when the view's scope is cancelled.
		viewLifecycleOwner.lifecycleScope.launch {
			viewModel.showInfoDialog.collectLatest { shouldShow ->
				if (shouldShow) {
					infoDialog?.dismiss()
					context?.let {
						infoDialog = AdViewDialogs.createInfoDialog(
							it,
							{ viewModel.onInfoDialogConfirmed() },
							{ viewModel.onInfoDialogClosed() },
							{ viewModel.onInfoDialogClosed() }
						)
					}
					infoDialog?.show()
				} else {
					infoDialog?.dismiss()
					infoDialog = null
				}
			}
		}
	}
	
	/**
	 * Action types without a branch here fall through to Unit and are ignored.
	 */
	private fun handleAction(action: AdDetailAction) {
		when (action) {
			is AdDetailAction.ShareAd -> myAdListener?.shareAd(
				action.id,
				action.title,
				action.url,
				true
			)
			
			// Reloads without the refresh flag and removes the overlay. It then shows a result
			// dialog whose title showErrorDialog reads back from this same action, still held by
			// the actions LiveData.
			AdDetailAction.Refresh, AdDetailAction.Dismiss -> {
				loadAdDetails(false)
				removeLoadingFragment()
				showErrorDialog()
			}
			
			// Removes the text overlay before handing control to the listener's close callback.
			AdDetailAction.Close -> {
				removeLoadingFragment()
				myAdListener?.onClose()
			}
			
			is AdDetailAction.ShowError -> showLoadingFragment(action.message)
			is AdDetailAction.ShowDialog -> context?.let { context ->
				AlertDialog.Builder(context)
					.setTitle(AppContainer.services().labelStore().localize(StringKeys.ConfirmDialogTitle.key))
					.setMessage(AppContainer.services().labelStore().localize(StringKeys.ConfirmDialogMessage.key))
					.setCancelable(true)
					.setPositiveButton(
						AppContainer.services().labelStore().localize(StringKeys.ConfirmDialogPositiveButton.key)
					) { di, _ ->
						confirmDialogAction(action, di)
					}
					.setNegativeButton(
						AppContainer.services().labelStore().localize(StringKeys.ConfirmDialogNegativeButton.key)
					) { di, _ -> dismissDialog(di) }
					.create()
					.show()
			}
			
			is AdDetailAction.OpenUrl -> NotificationApi.getInstance().postNotification(
				NotificationName.FavoritesNotification,
				action.url
			)
			is AdDetailAction.Loading -> activity?.let { activity ->
				loginController.requireLogin(
					activity.supportFragmentManager,
					activity,
					completion = { openComparator() }
				)
			}
			
			is AdDetailAction.ShareIntent -> shareAd(
				action.url,
				action.title,
				action.site
			)
			
			else -> Unit
		}
	}
	
	/**
	 * The comparator is wrapped in a NavigationFragment and shown modally under a fixed tag.
	 */
	private fun openComparator() {
		val navigationFragment = NavigationFragment.create(ComparatorFragment.newInstance())
		activity?.supportFragmentManager?.showModal(
			navigationFragment,
			activity,
			"ComparatorFragment_TAG"
		)
	}
	
	/**
	 * Runs in the fragment's scope once started and returns its Job. The bitmap comes from the
	 * first gallery section and may be null, null strings are passed as empty, and the chooser
	 * starts only if ShareIntents builds an intent.
	 */
	private fun shareAd(adUrl: String?, adTitle: String?, adImageUrl: String?): Job = lifecycleScope.launchWhenStarted {
		val bitmap = childFragmentManager.fragments
			.filterIsInstance<GallerySectionFragment>()
			.firstOrNull()
			?.getBitmapToShare()
		
		context?.let {
			val shareIntent = ShareIntents.createShareIntent(
				adImageUrl ?: "",
				adTitle ?: "",
				adUrl ?: "",
				bitmap,
				it
			)
			
			if (shareIntent != null) {
				startActivity(
					Intent.createChooser(
						shareIntent,
						AppContainer.services().labelStore().localize(StringKeys.ShareChooserTitle.key)
					)
				)
			}
		}
	}
	
	/**
	 * Empty and Loading return without touching anything. Success and Error both replace the fixed
	 * header, differing only in the isSuccess flag passed to the header.
	 */
	private fun applyAdState(state: AdState) {
		val adViewData = when (state) {
			is AdState.Empty -> return
			is AdState.Success -> {
				state.listing?.let { listing ->
					childFragmentManager.beginTransaction()
						.replace(R.id.containerAdHeaderFixed, createAdHeader(listing, true))
						.commit()
				}
				state.adViewData
			}
			
			is AdState.Error -> {
				state.listing?.let { listing ->
					childFragmentManager.beginTransaction()
						.replace(R.id.containerAdHeaderFixed, createAdHeader(listing, false))
						.commit()
				}
				state.adViewData
			}
			
			is AdState.Loading -> return
		}
		// For each container, it gathers the types of section fragments whose view sits in that
		// container, lets SectionsMapper combine them with the wanted sections and data, and lets
		// FragmentsHelper apply the result. Fragments without a view have no parent, so they are
		// left out; null data leaves all sections as they are.
		if (adViewData != null) {
			val mainSections = childFragmentManager.fragments
				.filterIsInstance<SectionFragment>()
				.filter {
					(it.view?.parent as? ViewGroup)?.id == R.id.mainSectionContainer
				}
				.map { it.type }
				.let { types -> SectionsMapper.map(types, state.mainSections, adViewData) }
			
			FragmentsHelper.update(
				mainSections,
				R.id.mainSectionContainer,
				childFragmentManager
			)
			val bottomSections = childFragmentManager.fragments
				.filterIsInstance<SectionFragment>()
				.filter {
					(it.view?.parent as? ViewGroup)?.id == R.id.bottomSectionContainer
				}
				.map { it.type }
				.let { types -> SectionsMapper.map(types, state.bottomSections, adViewData) }
			
			FragmentsHelper.update(
				bottomSections,
				R.id.bottomSectionContainer,
				childFragmentManager
			)
		}
	}
	
	/**
	 * Passes this fragment as the header's listener, so header callbacks such as onFinanceClicked
	 * and onClosePressed come back here.
	 */
	private fun createAdHeader(
		adDetails: Listing,
		isSuccess: Boolean
	): Fragment = adViewTitleViewProvider.createAdFragment(
		adDetails,
		AdDisplayType.fromClassified(adDetails),
		viewModel.isDealer(),
		isSuccess,
		this
	)
	
	/**
	 * The listing's priority is used as the id to load; with no listing or a null priority nothing
	 * is requested.
	 */
	fun loadAdDetails(refresh: Boolean) {
		viewModel.listing?.priority?.let { id ->
			viewModel.loadAd(id, refresh)
		}
	}
	
	/**
	 * An activity starts only when the view model can build an intent for the given string.
	 */
	override fun onNavigateTo(s: String?) { viewModel.createViewIntent(s)?.let(::startActivity) }
	/**
	 * A Custom style supplies its own title; every other style uses the base title.
	 */
	override fun getTitle(context: Context): String = (toolbarStyle as? Status.Custom)?.value
		?: super.getTitle(context)
	
	/**
	 * On a phone, off the root and embedded screens, a white back icon pops the navigation
	 * fragment's parent back stack; on a tablet in that case the icon is removed. Items get ids 0
	 * to 2 and stay hidden until the scroll listener or fixed header shows them. Completing
	 * toolbarReady releases the coroutine waiting in showFixedHeader.
	 */
	override fun createToolbar(context: Context): ThemedToolbar =
		super.createToolbar(context).apply {
			if (!AppContainer.services().device().isTablet() && !viewModel.isRootScreen() && !viewModel.isEmbeddedScreen()) {
				navigationIcon = ContextCompat.getDrawable(context, 2131165288)
				navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))
				setNavigationOnClickListener { onNavigationBack() }
			} else if (!viewModel.isRootScreen() && !viewModel.isEmbeddedScreen()) {
				navigationIcon = null
			}
			if (toolbarStyle.fadesToolbar()
				&& (viewModel.isDetailMode() || viewModel.isPreviewMode())
			) {
				setBackgroundColor(toolbarBackgroundColor)
			}
			comparatorMenuItem = menu.add(0, 0, 0, "")
			comparatorMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
			shareMenuItem = menu.add(0, 1, 0, "")
			shareMenuItem?.setIcon(ContextCompat.getDrawable(context, 2131165570))
			shareMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
			favoriteMenuItem = menu.add(0, 2, 0, "")
			favoriteMenuItem?.setIcon(ContextCompat.getDrawable(context, 2131165568))
			favoriteMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
			comparatorMenuItem?.isVisible = false
			shareMenuItem?.isVisible = false
			favoriteMenuItem?.isVisible = false
			setOnMenuItemClickListener(this@AdDetailFragment)
			toolbarReady.complete(Unit)
		}
	
	/**
	 * Fixed answers: the step is always selectable and never expanded, so isStepValid and
	 * canContinue both return true.
	 */
	fun isSelectable(): Boolean = true
	fun isExpanded(): Boolean = false
	override fun onClosePressed() {
		activity?.supportFragmentManager?.popBackStack()
	}
	
	/**
	 * Runs on every start, so returning to the page tracks again; tracksAdDetail is checked first,
	 * so preview is tracked only when it is false.
	 */
	override fun onStart() {
		super.onStart()
		activity?.let { activity ->
			when {
				viewModel.tracksAdDetail() -> AppContainer.services().tracker().trackEvent(TrackingEvent.AdDetail(activity))
				viewModel.isPreviewMode() -> AppContainer.services().tracker().trackEvent(TrackingEvent.AdPreview(activity))
				else -> Unit
			}
		}
	}
	
	private fun onNavigationBack() {
		navigationFragment?.let { navigationFragment ->
			navigationFragment.parentFragmentManager?.popBackStack()
		}
	}
	
	/**
	 * Adds the text fragment over the activity's root container with a known tag. It is committed
	 * immediately, allowing state loss, so it is on screen before the call returns. Without an
	 * activity the result is null instead of Unit.
	 */
	private fun showLoadingFragment(message: String) = activity?.let { fragmentActivity ->
		val fragmentManager = fragmentActivity.supportFragmentManager
		val transaction = fragmentManager.beginTransaction()
		transaction.add(
			R.id.rootContainer,
			TextFragment.newInstance(message),
			NOTIFICATION_LOADING_FRAGMENT_TAG
		).commitNowAllowingStateLoss()
		Unit
	}
	
	/**
	 * Finds the overlay by the same tag; if it is absent or not a TextFragment nothing happens,
	 * and otherwise a regular asynchronous commit removes it.
	 */
	private fun removeLoadingFragment() = (activity?.supportFragmentManager
		?.findFragmentByTag(NOTIFICATION_LOADING_FRAGMENT_TAG) as? TextFragment)
		?.let { loadingFragment ->
			activity?.supportFragmentManager?.let {
				val transaction = it.beginTransaction()
				transaction.remove(loadingFragment)
				transaction.commit()
			}
		}
	
	/**
	 * The title depends on the action still held in the actions LiveData: Dismiss and Refresh each
	 * get their own title, and any other action shows no dialog. The dialog cannot be cancelled,
	 * so only the OK button closes it.
	 */
	private fun showErrorDialog() {
		var hasDialog = true
		val message = AppContainer.services().labelStore().localize(StringKeys.ResultDialogMessage.key)
		var title = ""
		val action = viewModel.actions.value?.peekContent()
		when (action) {
			is AdDetailAction.Dismiss -> title =
				AppContainer.services().labelStore().localize(StringKeys.DismissDialogTitle.key)
			
			is AdDetailAction.Refresh -> title =
				AppContainer.services().labelStore().localize(StringKeys.RefreshDialogTitle.key)
			
			else -> hasDialog = false
		}
		if (hasDialog) context?.let { context ->
			AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.OkButton.key)) { di, _ ->
					dismissErrorDialog(di)
				}.create().show()
		}
	}
	
	private fun dismissErrorDialog(di: DialogInterface) = di.cancel()
	
	private fun confirmDialogAction(
		action: AdDetailAction.ShowDialog,
		di: DialogInterface
	) {
		// Confirms with the id carried by the action that opened this dialog, then closes it.
		viewModel.onDialogConfirmed(action.id)
		di.cancel()
	}
	
	private fun dismissDialog(di: DialogInterface) = di.cancel()
	
	/**
	 * Clamps alpha to 0..1 and blends transparent toward the primary colour, so 0.5 gives a
	 * half-way colour and 1.3 becomes fully primary. The result is stored for createToolbar and
	 * painted on the navigation fragment's toolbar container if present.
	 */
	private fun setToolbarAlpha(alpha: Float) {
		val correctAlpha = if (alpha < 0) 0f else if (alpha > 1) 1f else alpha
		context?.let { context ->
			toolbarBackgroundColor = ColorUtils.blendARGB(
				ContextCompat.getColor(context, R.color.total_transparent),
				ContextCompat.getColor(context, R.color.colorPrimary),
				correctAlpha
			)
			navigationFragment?.toolbarContainer?.setBackgroundColor(toolbarBackgroundColor)
		}
	}
	
	/**
	 * Null states and states arriving while the fragment is not added are dropped.
	 */
	override fun onChanged(state: AdState?) {
		state?.let {
			if (isAdded) applyAdState(state = it)
		}
	}
	
	/**
	 * Replaces the listing argument the view-model factory reads, so it only matters if the view
	 * model has not been created yet; the value parameter is not used.
	 */
	fun onOptionSelected(immutableModelClassified: ModelClassifiedDraft, value: String?) {
		arguments?.putParcelable(AD_TYPE_KEY, immutableModelClassified)
	}
	
	/**
	 * Returns the draft unchanged, so applying this step never alters it.
	 */
	fun updateModel(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft =
		immutableModelClassified

	// The wizard's step interface, answered by this page's own step members: a shown draft is the
	// one the page keeps, and the page never blocks the wizard.
	override fun setOptionsListener(listener: OptionsListener?) {
		this.listener = listener
	}
	
	override fun setDraft(draft: ModelClassifiedDraft, title: String?) = onOptionSelected(draft, title)
	
	override fun applyToDraft(draft: ModelClassifiedDraft): ModelClassifiedDraft = updateModel(draft)
	
	override fun isStepValid(): Boolean = isSelectable()
	
	override fun canContinue(): Boolean = !isExpanded()
	
	/** A header's finance line opens its link. */
	override fun onFinanceClicked(location: String?) = onNavigateTo(location)
	
	/**
	 * Always stores all three arguments, so the toolbarStyle lookup finds a value and the factory
	 * gets the listing.
	 */
	companion object {
		fun newInstance(
			model: Listing,
			toolbarStyle: Status = Status.Full,
			hideDealerButton: Boolean = false
		): AdDetailFragment = AdDetailFragment().apply {
			arguments = bundleOf(
				AD_TYPE_KEY to model,
				AD_UI_STYLE_KEY to toolbarStyle,
				HIDE_DEALER_BUTTON_KEY to hideDealerButton
			)
		}
		
		// Bundle keys and the overlay tag; changing a key breaks reading of arguments already
		// saved under the old one.
		private const val AD_TYPE_KEY = "AD_TYPE_KEY"
		private const val AD_UI_STYLE_KEY = "AD_UI_STYLE_KEY"
		private const val HIDE_DEALER_BUTTON_KEY = "HIDE_DEALER_BUTTON_KEY"
		private const val NOTIFICATION_LOADING_FRAGMENT_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"
	}
}
