/*
 * Shows the detail page of one listing and keeps it in step with AdViewModel: the gallery, two
 * copies of the header, property rows, description, contact section, auction rows with a live
 * countdown, partner actions, related ads, ad banners and, for the owner's own ads, statistics and
 * option components. newInstance stores the listing and listeners in fields, and onViewCreated
 * seeds the view model with them on first creation, publishes a starting state and starts a load.
 * States reach render through onChanged, and one-shot events reach handleNavigation, each only
 * once through getContentIfNotHandled. Modals open on the activity's fragment manager under fixed
 * tags and close through fragment-result listeners or by popping those tags. The scroll listener
 * derives a 0–1 toolbar alpha from the gallery height, which also decides when the menu items and
 * the fixed header appear.
 */
package ad.detail

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.addoptions.AddOptionListener
import app.analytics.TrackingEvent
import app.auth.AuthNavigator
import app.badge.PartnerActionsButton
import app.badge.PartnerActionsListener
import app.badge.PartnerActionsUiModel
import app.classified.AdListener
import app.comparator.DisplayMode
import app.comparator.Outcome
import app.contact2.ContactModel
import app.contact2.ContactSectionListener
import app.contact2.ContactState
import app.contact2.ContactSummary
import app.contacts.ContactDescriptor
import app.contacts.DestinationFragment
import app.contacts.MessageFragment
import core.AppContainer
import app.dealer.DealerFragment
import app.error.DateFormatter
import app.error.weak
import app.error.recordThrowable
import app.error.remainingParts
import app.filter.DetailItemFactory
import app.fenvavel.FenvaVelFragment
import app.livedata.ActivityUtils
import app.livedata.FragmentNavigator
import app.livedata.ShareIntents
import app.notification.NotificationComponentFragment
import app.notify.NotificationApi
import app.notify.NotificationCallback
import app.notify.NotificationName
import app.order.SelectionChoice
import app.state3.BaseFragment
import app.state3.Event
import app.state3.Resource
import app.text.TextFragment
import app.ui.AdFragmentFactory
import app.ui.ThemedToolbar
import app.ui.TitleValueView
import app.ui.info.InfoRowListener
import app.ui.info.InfoRowUiModel
import app.ui.info.InfoRowView
import advert.Advert
import advert.Listing
import app.calmeno.CalmeNoModel
import app.adoption.AdAction
import app.adoption.DialogContent
import ad.view.Status
import ads.PrimaryAdLoader
import button.LargeButtonUiModel
import button.ButtonColorScheme
import comparator2.ComparatorFragment
import features.Feature
import fields.FieldItem
import form.FieldValue
import gallery.GalleryFragment
import header.AdHeaderListener
import info.InfoFragment
import listeners.InfoFragmentListener
import map.ui.MapFragment
import options.OptionsHost
import options.OptionsListener
import shipping.ShippingServiceFragment
import shipping.ShippingServiceListener
import app.strings.StringKeys
import ui.binding.FragmentAdBinding
import ui.navigation.NavigationFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.gms.common.util.ArrayUtils
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.AdDisplayType
import eu.fenrifen.mbd.backend.models.AuctionType
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.FenvaVelType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent
import eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent
import listeners.AdFragmentListener
import listeners.GalleryListener
import listeners.MyAdListener
import myadactionsbar.MyAdActionsBarListener
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

/**
 * Is the ad detail screen and the listener for all its sub-components: gallery, header, info rows,
 * partner badges, shipping, options, related ads, contact section and own-ad action bar. Between
 * onCreateView and onDestroyView it owns binding, and most methods use binding!!, so they must
 * only run while the view exists. The view model outlives the view, so currentAd and the published
 * states survive a configuration change, while the menu items, dialogs and galleryFragment are
 * rebuilt with the view and toolbar.
 */
@SuppressLint("PrivateResource")
class AdFragment : BaseFragment(),
    GalleryListener,
    OptionsHost,
    NotificationCallback,
    Toolbar.OnMenuItemClickListener,
    Observer<Resource<ViewState>>,
    AdHeaderListener,
    InfoFragmentListener,
    PartnerActionsListener,
    ShippingServiceListener,
    AddOptionListener,
    InfoRowListener,
    MBDCalmeNoSectionComponent.Listener,
    AdListener,
    MyAdActionsBarListener,
    ContactSectionListener {

    /**
     * Listing given to newInstance or replaced by onDraftSaved; it is read only in onViewCreated
     * when there is no saved state, to seed viewModel.currentAd.
     */
    private lateinit var initClassifiedModel: Listing
    /**
     * Pending-refresh flag given to newInstance; handed to viewModel.setPendingRefresh together
     * with the listing on first creation.
     */
    private var initialFlag: Boolean = false

    /**
     * Set through setOptionsListener; passed on to nested AdFragments opened from this page and
     * told the editable state in onViewCreated.
     */
    private var listener: OptionsListener? = null

    /**
     * Both listeners are stored through the weak() delegate and are nullable, so every use goes
     * through a null-safe call; a related ad, an own-ad deletion and a tablet dealer selection are
     * reported to them.
     */
    private var adFragmentListener: AdFragmentListener? by weak()
    var myAdListener: MyAdListener? by weak()

    /**
     * Current gallery image, kept when the user swipes or closes the full-screen gallery, so a
     * gallery rebuilt by setupGallery reopens on the same image.
     */
    private var selectedIndex = 0

    /**
     * Created in onCreate; builds the header fragments for both header containers.
     */
    private lateinit var adViewTitleViewProvider: AdFragmentFactory
    /**
     * Refilled from viewModel.propertyItems() by refreshModel on each loaded render.
     */
    private var cachedItems: List<FieldItem>? = null
    /**
     * Images of the bound listing; null means the listing has none, and bindAdModel then shows a
     * single placeholder image, while setupGallery and render_loading treat null as an empty list.
     */
    private var images : List<ImageDescriptor>? = emptyList()

    /**
     * Countdown timer of an online auction; startAuction cancels the previous one before starting
     * another, and onDestroy cancels it.
     */
    private var refreshTimer: Timer? = null
    /**
     * Countdown row; assigned only in startAuction for online auctions, and updateAuctionCountdown
     * is only called after that assignment.
     */
    private lateinit var isOnlineView: TitleValueView
    /**
     * First line of the countdown text, stored so each tick can rebuild "header + newline +
     * remaining time".
     */
    private var auctionHeader : String = ""

    /**
     * Menu items added in createToolbar; null until the toolbar exists, so every access is
     * null-safe. Their visibility is driven by the scroll listener, updateLayoutForState and
     * render.
     */
    private var comparatorItem : MenuItem? = null
    private var shareItem : MenuItem? = null
    private var favoriteItem : MenuItem? = null

    /**
     * One dialog per view-model flag; a new true value dismisses the previous dialog before
     * showing a fresh one, so at most one of each kind is open, and onDestroyView dismisses all
     * three.
     */
    private var addedComparatorDialog: AlertDialog? = null
    private var addToComparatorErrorDialog: AlertDialog? = null
    private var genericErrorDialog: AlertDialog? = null

    /**
     * View binding, non-null only between onCreateView and onDestroyView; callbacks that can
     * arrive later, such as the banner loads, use binding?. instead of binding!!.
     */
    private var binding: FragmentAdBinding? = null

    /**
     * Becomes true only when a ViewState.Draft is rendered; it puts the header, detail rows and
     * analytics into draft-preview mode and blocks the contact dialog.
     */
    private var isPendingRefresh = false

    /**
     * Last color computed by updateToolbarAlpha; createToolbar reuses it, so a rebuilt toolbar
     * keeps the current transparency.
     */
    private var toolbarColor = 0

    /**
     * Assigned each time the matching page is opened; results come back through the
     * fragment-result keys, not through these fields.
     */
    private lateinit var destinationFragment: DestinationFragment
    private var galleryFragment: GalleryFragment? = null
    private lateinit var mapFragment: MapFragment
    private lateinit var messageFragment: MessageFragment
    private lateinit var loginController: AuthNavigator

    /**
     * Scoped to this fragment, so it survives configuration changes; AdViewModel.Factory receives
     * the fragment itself.
     */
    private val viewModel: AdViewModel by viewModels {
        AdViewModel.Factory(this)
    }

    /**
     * Read from the arguments written by newInstance; requireNotNull throws if the fragment was
     * created without that argument.
     */
    private val toolbarStyle: Status by lazy {
        requireNotNull(arguments?.getParcelable<Status>(AD_UI_STYLE_KEY))
    }

    /**
     * Builds the property rows, auction rows and the countdown value view.
     */
    private val componentFactory = DetailItemFactory()

    /**
     * Read on first use; if there is no context at that moment it becomes 0f and the lazy keeps
     * that value.
     */
    private val actionBarHeight: Float by lazy {
        context?.resources?.getDimension(R.dimen.abc_action_bar_default_height_material) ?: 0f
    }

    /**
     * Glide.with(this) ties image requests to this fragment's lifecycle; shared by the contact
     * section and the related-ads component.
     */
    private val imageLoader: RequestManager by lazy {
        Glide.with(this)
    }

    /**
     * Lists the contact choices in a system dialog: "send message" first, only when isFavorite is
     * false, then the user's phone and mobile when they are non-empty. For example, isFavorite =
     * false, phone "0123" and an empty mobile give [send message, "0123"]; choosing index 1 calls
     * openLink("0123"). With isFavorite = true every entry is a number to dial. Each way of
     * closing the dialog clears the view model's contact-dialog flag.
     */
    private fun showContactOptions(contact: ModelUserWrapper, isFavorite: Boolean) {
        val context: Context = this.context ?: return
        // No dialog during a draft preview or while the ad is processing.
        if (isPendingRefresh || viewModel.isProcessing()) return
        // The message entry is localized and sits at index 0, which the click handler depends on.
        var items: Array<String> = if (!isFavorite)
            arrayOf(AppContainer.services().labelStore().localize(StringKeys.SendMessage.key))
        else emptyArray()

        contact.user.phone?.takeIf { it.isNotEmpty() }?.let {
            items += it
        }
        contact.user.mobile?.takeIf { it.isNotEmpty() }?.let {
            items += it
        }

        val builder = AlertDialog.Builder(context)
        builder.setItems(
            items
        ) { _, which ->
            viewModel.setContactDialogOpen(false)
            // Index 0 means "message" only when that entry was added; otherwise the chosen text is
            // itself the number passed to the dial intent.
            if (which == 0 && !isFavorite) openMessagePage(arrayListOf(contact)) else openLink(items[which])
        }
        builder.setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.Cancel.key)) { _, _ -> viewModel.setContactDialogOpen(false) }
        builder.setOnCancelListener { viewModel.setContactDialogOpen(false) }

        val dialog = builder.create()
        // The dialog's buttons only exist once it is shown, so the negative button is tinted in
        // the show listener.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
        dialog.show()
    }

    /**
     * Rebuilds the countdown text from the auction end date; it returns silently when there is no
     * ad, auction or end date. remainingParts gives ((days, hours), (minutes, seconds)), and each
     * value replaces its placeholder in the localized template. For example, a template "%day%d
     * %hour%h" with days "2" and hours "5" gives "2d 5h", shown under auctionHeader.
     */
    private fun updateAuctionCountdown(){
        val adInstance = viewModel.currentAd ?: return
        val auctionInstance = adInstance.auction ?: return
        val endDate = auctionInstance.endDate ?: return

        val remainingParts = endDate.remainingParts()
        val days = remainingParts.first.first
        val hours = remainingParts.first.second
        val minutes = remainingParts.second.first
        val seconds = remainingParts.second.second
        var auctionEndText = AppContainer.services().labelStore().localize(StringKeys.AuctionCountdown.key).replace("%day%", days, false)
        auctionEndText = auctionEndText.replace("%hour%", hours, false)
        auctionEndText = auctionEndText.replace("%minute%", minutes, false)
        auctionEndText = auctionEndText.replace("%second%", seconds, false)
        isOnlineView.setValue(auctionHeader + "\n" + auctionEndText)
    }

    /**
     * Opens the information modal with this fragment as its listener; restoreListeners reattaches
     * the listener under AD_INFO_TAG after recreation, and onInfoClosed pops it.
     */
    private fun showInfoFragment() {
        val mInfoFragment = InfoFragment.newInstance(
            AppContainer.services().labelStore().localize(StringKeys.ContactInfoTitle.key),
            AppContainer.services().labelStore().localize(StringKeys.ContactInfoMessage.key))
        mInfoFragment.listener = this
        val manager = activity?.supportFragmentManager ?: return
        FragmentNavigator.showModal(
            manager,
            mInfoFragment,
            activity,
            AD_INFO_TAG
        )
    }

    /**
     * Opens the map for the ad's address inside a navigation container; nothing happens when the
     * ad has no address. The event is tracked only for ModelClassified ads with tracking
     * parameters, and the MAP_REQUEST_KEY result pops MAP_TAG.
     */
    private fun openMap() {
        val adr = viewModel.currentAd?.address ?: return
        val ad = viewModel.currentAd
        if(ad is ModelClassified)
            viewModel.getXiti()?.let {
                AppContainer.services().tracker().trackEvent(TrackingEvent.MapOpened(it))
            }

        mapFragment = MapFragment.create(adr.latitude,adr.longitude,adr.description,
            adr.showPicto,MAP_REQUEST_KEY)

        val nestedNavigation = NavigationFragment.create(mapFragment)
        val manager = activity?.supportFragmentManager ?: return
        FragmentNavigator.showModal(
            manager,
            nestedNavigation,
            activity,
            MAP_TAG
        )
    }

    /**
     * Pads the bottom of the scroll view so the last content clears the floating contact buttons:
     * their height plus 25 dp. For example, density 2 and a 120 px container give 120 + 50 = 170
     * px. onViewCreated posts it so the container has been measured.
     */
    private fun applyHeaderPadding() {
        val density = context?.resources?.displayMetrics?.density
            ?: return

        val padding = (CONTENT_PADDING_DP * density).toInt()

        binding!!.scrollView.setPadding(
            0,
            0,
            0,
            binding!!.contactButtonsContainer.height + padding
        )
    }

    private fun onOptionsClick() {
        openOptions()
    }

    /**
     * The given text is used as the number of a dial intent, and the call is tracked for
     * ModelClassified ads.
     */
    private fun openLink(url: String) {
        val ad = viewModel.currentAd
        if(ad is ModelClassified)
            viewModel.getXiti()?.let {
                AppContainer.services().tracker().trackEvent(TrackingEvent.PhoneCalled(it))
            }

        activity?.let {
            ActivityUtils.launch(
                it,
                ShareIntents.createDialIntent(url)
            )
        }
    }

    /**
     * Opens the comparator in a navigation container as a modal; handleNavigation calls it only
     * after login.
     */
    private fun openComparator() {
        val navigation = NavigationFragment.create(
            ComparatorFragment.newInstance()
        )
        val manager = activity?.supportFragmentManager ?: return
        FragmentNavigator.showModal(
            manager,
            navigation,
            activity,
            COMPARATOR_TAG
        )
    }

    /**
     * Opens the page that picks which of the ad's several users to contact; isFavorite is
     * forwarded as given. It needs the ad's priority as an Int, otherwise nothing opens, and the
     * DESTINATION_REQUEST_KEY result pops DESTINATION_TAG.
     */
    private fun openDestinationPage(isFavorite: Boolean) {

        val adInstance = viewModel.currentAd ?: return
        val dealerId = adInstance.priority?.toInt() ?: return
        val users = adInstance.users
        val account : ModelAccount? = adInstance.ownerAccount
        val classified = adInstance as? ModelClassified
        val contactDescriptor = ContactDescriptor.Single(dealerId,account?.company,classified?.xitiParams)

        destinationFragment = DestinationFragment.newInstance(users,isFavorite,contactDescriptor, DESTINATION_REQUEST_KEY)
        val nestedNavigation = NavigationFragment.create(destinationFragment)
        val manager = activity?.supportFragmentManager ?: return
        FragmentNavigator.showModal(
            manager,
            nestedNavigation,
            activity,
            DESTINATION_TAG
        )
    }

    /**
     * Opens the message form for the given users with the same contact descriptor as
     * openDestinationPage; the MESSAGE_REQUEST_KEY result goes to onMessageClosed.
     */
    private fun openMessagePage(users: List<ModelUserWrapper>) {

        val adInstance = viewModel.currentAd ?: return
        val dealerId = adInstance.priority?.toInt() ?: return
        val account : ModelAccount? = adInstance.ownerAccount
        val classified = adInstance as? ModelClassified
        val contactDescriptor = ContactDescriptor.Single(dealerId,account?.company,classified?.xitiParams)

        messageFragment = MessageFragment.newInstance(users,contactDescriptor,MESSAGE_REQUEST_KEY)
        val nestedNavigation = NavigationFragment.create(messageFragment)
        val manager = activity?.supportFragmentManager ?: return
        FragmentNavigator.showModal(
            manager,
            nestedNavigation,
            activity,
            MESSAGE_TAG
        )
    }

    /**
     * Pushes a new AdFragment for another listing into the same navigation container, passing on
     * the options listener and adFragmentListener but no MyAdListener. The child tag joins TAG and
     * the priority, e.g. priority 42 gives "AdFragment_TAG42". When the priority converts to an
     * Int, a ViewedNotification with that id is posted.
     */
    private fun showAdFragment(ad: Listing) {
        val adFragment = newInstance(
            getOptionsListener(),
            ad,
            adFragmentListener,
            null
        )
        val navigation = navigationFragment
        if (navigation != null) {
            navigation.addChildFragment(
                adFragment,
                "$TAG${ad.priority}"
            )
        }
        ad.priority?.toInt()?.let { id ->
            NotificationApi.getInstance().postNotification(
                NotificationName.ViewedNotification,
                id
            )
        }
    }

    /**
     * Shares the ad through the system chooser; it needs both the currency text used as title and
     * the ad URL, otherwise it stops after tracking. The gallery's selected bitmap is attached
     * when there is one, and a null intent from createShareIntent also ends the call.
     */
    private fun share() {

        AppContainer.services().tracker().trackEvent(TrackingEvent.AdShared)
        val marketplaceName = AppContainer.services().configuration().applicationType.name

        val title = viewModel.currentAd?.currency
        val url = viewModel.currentAd?.url?.toString()
        val image = galleryFragment?.getSelectedBitmap()

        if (title == null || url == null) return

        val context = context ?: return

        val shareIntent = ShareIntents.createShareIntent(
            marketplaceName, title, url, image, context
        ) ?: return

        startActivity(
            Intent.createChooser(
                shareIntent,
                AppContainer.services().labelStore().localize(StringKeys.ShareTitle.key)
            )
        )
    }

    /**
     * Each event reaching here has already gone through getContentIfNotHandled() in observeViewModel.
     */
    private fun handleNavigation(event : ViewEvent) {

        // Maps each one-shot event to a UI action; events not listed fall through to the empty
        // else.
        when(event) {

            is ViewEvent.OpenRelatedAd -> {
                myAdListener?.onOpenAd(event.ad, event.ads, event.position, true)
            }
            // Both failures reload the ad without all data, remove the loading overlay and show
            // the error dialog; showErrorDialog peeks the same event to pick its title.
            ViewEvent.ActionFailed, ViewEvent.AdFetchingFailed -> {
                refreshAd(false)
                hideLoadingFragment()
                showErrorDialog()
            }
            // Removes the loading overlay before telling the own-ad listener that the ad is gone.
            ViewEvent.AdDeleted -> {
                hideLoadingFragment()
                myAdListener?.onAdDeleted()
            }
            is ViewEvent.ShowLoading -> {
                showLoadingFragment(event.message)
            }
            is ViewEvent.ConfirmCopy -> {
                val context: Context? = context
                if (context != null) {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(
                        AppContainer.services().labelStore().localize(StringKeys.CopyAdTitle.key))
                        .setMessage(AppContainer.services().labelStore().localize(StringKeys.CopyAdMessage.key))
                        .setCancelable(true)
                        .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.CopyAdConfirm.key)) { dialog, _ ->
                            viewModel.copyAd(event.adId)
                            dialog.cancel()
                        }
                        .setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.CopyAdCancel.key)) { dialog, _ -> dialog.cancel() }
                    val alert = builder.create()
                    alert.show()
                }
            }
            is ViewEvent.FavoriteChanged -> {
                NotificationApi.getInstance().postNotification(NotificationName.FavoritesNotification, event.id)
            }
            is ViewEvent.DealerFollowed -> {
                NotificationApi.getInstance().postNotification(NotificationName.FollowDealerNotification, event.id)
            }
            is ViewEvent.OpenShippingService -> {
                val shippingView = ShippingServiceFragment.newInstance(event.service)
                shippingView.listener = this
                val act = activity ?: return
                val manager = act.supportFragmentManager ?: return
                FragmentNavigator.showModal(
                    manager,
                    NavigationFragment.create(shippingView),
                    activity,
                    SHIPPING_SERVICE_TAG
                )
                return
            }
            is ViewEvent.OpenComparator -> {
                // Opening the comparator requires a logged-in user; AuthNavigator runs the block
                // once that holds.
                val act = activity ?: return
                loginController.requireLogin(act.supportFragmentManager, act) {
                    openComparator()
                }
            }
            is ViewEvent.ShowFenvaVel -> {
                // A Small type shows the text in a small notification modal closed through
                // SHOW_SMALL_MODAL_KEY; any other type opens the full modal closed through
                // SHOW_BIG_MODAL_KEY.
                val text: String = event.text
                val size: FenvaVelType = event.type
                if (size == FenvaVelType.Small) {
                    showSmallModal(
                        DialogContent(
                            null,
                            AppContainer.services().labelStore().localize(StringKeys.FenvaVelTitle.key),
                            text,
                            AppContainer.services().labelStore().localize(StringKeys.Ok.key)
                        )
                    )
                } else {
                    val modalFragment = FenvaVelFragment.newInstance(event.modal, SHOW_BIG_MODAL_KEY)
                    val fragment = NavigationFragment.create(modalFragment)
                    val act = activity ?: return
                    val manager = act.supportFragmentManager ?: return
                    FragmentNavigator.showModal(
                        manager,
                        fragment,
                        activity,
                        HELPER_MODAL_TAG,
                        true
                    )
                }
                return
            }
            is ViewEvent.OpenAd -> {
                showAdFragment(event.ad)
            }
            is ViewEvent.OpenDealer -> {

                // On tablets the dealer is handed to adFragmentListener and nothing happens
                // without one; on phones the dealer page is pushed into this navigation container.
                if (AppContainer.services().device().isTablet()) {
                    val l = adFragmentListener ?: return
                    l.onDealerSelected(event.dealer)
                } else {
                    val dealerView = DealerFragment.newInstance(event.dealer)
                    val navigation = navigationFragment ?: return
                    navigation.addChildFragment(
                        dealerView,
                        DEALER_TAG
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Binds the contact summary. A loaded state fills it from the ad: dealer label from the
     * activity domain, address, display name, contacts and, when chat is enabled and not hidden
     * and the ad has a chat label, a chat button. Any other state binds a placeholder holding only
     * the address summary. The listener is set again after every bind.
     */
    private fun updateContactSection(state: UiState) {

        when(state) {

            is UiState.Loaded -> {

                val user = state.ad.account
                val dealer = user?.activityDomainId?.let { AppContainer.repositories().activityDomainRepo.findDomain(it.toInt()) }

                // The chat button appears only with chat enabled, a chat label present and chat
                // not hidden; the label is capitalized.
                val chat: LargeButtonUiModel? = if (viewModel.isChatEnabled() && state.ad.chatLabel != null && !viewModel.isChatHidden())
                    LargeButtonUiModel(state.ad.chatLabel?.capitalize() ?: "")
                else {
                    null
                }

                // The color scheme applies only when chat is enabled on a listing or processing
                // ad; otherwise null is passed.
                val buttonColorScheme : ButtonColorScheme? = if (viewModel.isChatEnabled() && (viewModel.isListingAd() || viewModel.isProcessing())) state.contactConfig.buttonColorScheme else null

                binding!!.adSectionContact.bindUiModel(ContactSummary(
                    AppContainer.services().labelStore().localize(StringKeys.ContactSectionTitle.key),
                    state.ad.address?.logo,
                    state.ad.address?.summary ?: "",
                    dealer?.label ?: "",
                    state.ad.address?.city,
                    state.ad.address?.country,
                    user?.getDisplayName() ?: "",
                    state.ad.isProfessional ?: false,
                    buttonColorScheme,
                    R.drawable.ic_info,
                    state.ad.contacts.mapTo(ArrayList(), {t -> ContactModel(t,false)}),
                    chat,
                    viewModel.isListingAd() || viewModel.isProcessing()
                ),imageLoader)
            }
            else -> {
                // Every field except the title, the address summary and the last flag is empty.
                binding!!.adSectionContact.bindUiModel(ContactSummary(
                    AppContainer.services().labelStore().localize(StringKeys.ContactSectionTitle.key),
                    null,
                    viewModel.currentAd?.address?.summary ?: "",
                    "",
                    "",
                    "",
                    "",
                    false,
                    null,
                    R.drawable.ic_info,
                    emptyList(),
                    null,
                    viewModel.isListingAd() || viewModel.isProcessing()
                ),imageLoader)
            }
        }

        binding!!.adSectionContact.listener = this
    }

    /**
     * Dialog for a failed comparator add: the positive button goes to onComparatorDialogConfirmed,
     * and the negative button and cancel both go to dismissErrorDialogs.
     */
    private fun createErrorDialog(): AlertDialog {

        val title = AppContainer.services().labelStore().localize(StringKeys.ComparatorDialogTitle.key)
        val message = AppContainer.services().labelStore().localize(StringKeys.ComparatorErrorMessage.key)
        val negativeButtonTitle = AppContainer.services().labelStore().localize(StringKeys.ComparatorDialogContinue.key)
        val positiveButtonTitle = AppContainer.services().labelStore().localize(StringKeys.ComparatorDialogOpen.key)

        val dialogBoxBuilder = AlertDialog.Builder(requireContext())
        dialogBoxBuilder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonTitle) { _, _ -> viewModel.onComparatorDialogConfirmed() }
            .setNegativeButton(negativeButtonTitle) { _, _ -> viewModel.dismissErrorDialogs() }
            .setOnCancelListener { viewModel.dismissErrorDialogs() }

        return dialogBoxBuilder.create()
    }

    /**
     * Removes the loading overlay added by showLoadingFragment, found by its tag; nothing happens
     * when it is absent.
     */
    private fun hideLoadingFragment() {
        val loadingFragment = activity?.supportFragmentManager?.findFragmentByTag(NOTIFICATION_LOADING_FRAGMENT_TAG) as? TextFragment
        loadingFragment?.let {
            activity?.supportFragmentManager?.beginTransaction()
                ?.remove(loadingFragment)
                ?.commit()
        }
    }

    /**
     * Same buttons and handlers as createErrorDialog, with the "added" message.
     */
    private fun createComparatorDialog(): AlertDialog {

        val title = AppContainer.services().labelStore().localize(StringKeys.ComparatorDialogTitle.key)
        val message = AppContainer.services().labelStore().localize(StringKeys.ComparatorAddedMessage.key)
        val negativeButtonTitle = AppContainer.services().labelStore().localize(StringKeys.ComparatorDialogContinue.key)
        val positiveButtonTitle = AppContainer.services().labelStore().localize(StringKeys.ComparatorDialogOpen.key)

        val dialogBoxBuilder = AlertDialog.Builder(requireContext())
        dialogBoxBuilder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonTitle) { _, _ -> viewModel.onComparatorDialogConfirmed() }
            .setNegativeButton(negativeButtonTitle) { _, _ -> viewModel.dismissErrorDialogs() }
            .setOnCancelListener { viewModel.dismissErrorDialogs() }

        return dialogBoxBuilder.create()
    }

    /**
     * Replaces the preview container with a new embedded gallery that opens at selectedIndex.
     * commitNowAllowingStateLoss runs the transaction at once, so galleryFragment is attached
     * before the next calls use it.
     */
    private fun setupGallery(scrollOnClick: Boolean) {
        val images = images ?: emptyList()
        val currentImages = viewModel.currentAd?.thumbnails ?: images

        val gallery = GalleryFragment.newInstance(
            images,
            currentImages,
            DisplayMode.Embedded,
            selectedIndex,
            (viewModel.currentAd as? ModelMyClassifiedDetails)?.noImage
        )
        gallery.listener = this
        galleryFragment = gallery

        childFragmentManager.beginTransaction().replace(
            R.id.previewImages,
            gallery,
            GALLERY_TAG
        ).commitNowAllowingStateLoss()
    }

    /**
     * Registers the modal results on the activity's fragment manager, bound to the view lifecycle
     * so they are dropped with the view. The manager keeps one listener per key, so the AdFragment
     * whose view registered last receives these results.
     */
    private fun registerFragmentListeners() {
        activity?.supportFragmentManager?.setFragmentResultListener(
            SHOW_BIG_MODAL_KEY,
            viewLifecycleOwner
        ) { _, _ -> activity?.supportFragmentManager?.popBackStack() }
        // Closing the small modal pops NOTIFICATION_COMPONENT_TAG inclusively; the big modal only
        // pops the top entry.
        activity?.supportFragmentManager?.setFragmentResultListener(
            SHOW_SMALL_MODAL_KEY,
            viewLifecycleOwner
        ) { _, _ -> activity?.supportFragmentManager?.popBackStack(NOTIFICATION_COMPONENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
        activity?.supportFragmentManager?.setFragmentResultListener(
            MAP_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStack(
                MAP_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        // The message result carries whether the message led to a next step; onMessageClosed
        // tracks that case.
        activity?.supportFragmentManager?.setFragmentResultListener(
            MESSAGE_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, bundle -> onMessageClosed(bundle.getBoolean(MESSAGE_ACTIVITY_CLOSE_KEY)) }
        activity?.supportFragmentManager?.setFragmentResultListener(
            DESTINATION_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, _ ->
            popDestination()
        }
    }

    /**
     * Single-button error dialog; OK and cancel both call dismissGenericError.
     */
    private fun createGenericErrorDialog(): AlertDialog {

        val title = AppContainer.services().labelStore().localize(StringKeys.GenericErrorTitle.key)
        val message = AppContainer.services().labelStore().localize(StringKeys.GenericErrorMessage.key)
        val positiveButtonTitle = AppContainer.services().labelStore().localize(StringKeys.Ok.key)

        val dialogBoxBuilder = AlertDialog.Builder(requireContext())
        dialogBoxBuilder.setTitle(title)
            .setMessage(message)
            .setNeutralButton(positiveButtonTitle) { _, _ -> viewModel.dismissGenericError() }
            .setOnCancelListener { viewModel.dismissGenericError() }

        return dialogBoxBuilder.create()
    }

    /**
     * Builds a header fragment for the listing with its display type, the view model's header
     * configuration and the draft flag.
     */
    private fun createAdHeaderFragment(ad: Listing): Fragment {
        return adViewTitleViewProvider.createAdFragment(
            ad,
            AdDisplayType.fromClassified(ad),
            viewModel.headerConfiguration(),
            isPendingRefresh,
            this
        )
    }

    /**
     * Fills both header containers in one transaction; each container gets its own fragment
     * because one instance can only sit in one container. The scrolling header and the fixed
     * header show the same listing.
     */
    private fun addAdHeader() {
        val adInstance = viewModel.currentAd ?: return
        childFragmentManager.beginTransaction()
            .replace(
                R.id.containerAdHeader,
                createAdHeaderFragment(adInstance)
            )
            .replace(
                R.id.containerAdHeaderFixed,
                createAdHeaderFragment(adInstance)
            )
            .commit()
    }

    /**
     * Rebuilds the headers; only listing ads get the labelled contact and message buttons, and
     * onViewCreated later makes their container visible or hides it.
     */
    private fun setupMyAdButtons(){
        addAdHeader()
        if(viewModel.isListingAd()){

            binding!!.contactButtonsContainer.visibility = View.VISIBLE
            binding!!.contactButton.text = AppContainer.services().labelStore().localize(StringKeys.ContactButton.key)
            binding!!.contactButton.setOnClickListener { onContactClick() }
            binding!!.messageButton.text = AppContainer.services().labelStore().localize(StringKeys.SendMessage.key)
            binding!!.messageButton.setOnClickListener { onMessageClick() }

        }
    }

    /**
     * The related-ads component reports clicks to this fragment.
     */
    private fun setupCalmeNo() {
        binding!!.adSectionCalmeNo.listener = this
    }

    /**
     * Connects every view-model stream to the view, bound to viewLifecycleOwner so each new view
     * registers again: states go to onChanged, events to handleNavigation, contact state to the
     * contact section, the comparator state to the menu icon and gallery, and the three dialog
     * flags to their dialogs.
     */
    private fun observeViewModel() {

        viewModel.getStates().observe(viewLifecycleOwner, this)

        // Only what getContentIfNotHandled() returns is handled; a null result is dropped.
        viewModel.events().observe(viewLifecycleOwner, Observer { action ->
            action?.getContentIfNotHandled()?.let { handleNavigation(it as ViewEvent) }
        })

        viewModel.contactUiState().observe(viewLifecycleOwner, Observer { updateContactSection(it) })

        // Idle hides the comparator menu item; Toggled swaps its icon between selected and
        // unselected. Both pass the state to the gallery, and other outcomes change nothing.
        viewModel.getComparatorStateLive().observe(viewLifecycleOwner) { comparator ->

            if (comparator == Outcome.Idle) {
                comparatorItem?.isVisible = false
                galleryFragment?.setComparatorState(Outcome.Idle)
            } else if (comparator is Outcome.Toggled) {
                if (comparator.isEnabled) {
                    comparatorItem?.icon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_comparator_top_bar_selected
                    )
                } else {
                    comparatorItem?.icon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_comparator_top_bar_unselected
                    )
                }
                galleryFragment?.setComparatorState(comparator)
            }
        }

        // True shows a fresh "added" dialog, replacing any open one; false dismisses it and clears
        // the field. The next two observers follow the same pattern.
        viewModel.getShowAddedDialog().observe(viewLifecycleOwner, Observer { showAddedComparatorDialog ->
            if (showAddedComparatorDialog) {
                addedComparatorDialog?.dismiss()
                addedComparatorDialog = createComparatorDialog()
                addedComparatorDialog?.show()
            } else {
                addedComparatorDialog?.dismiss()
                addedComparatorDialog = null
            }
        })
        viewModel.showAddToComparatorError().observe(viewLifecycleOwner, Observer { showAddToComparatorErrorDialog ->
            if (showAddToComparatorErrorDialog) {
                addToComparatorErrorDialog?.dismiss()
                addToComparatorErrorDialog = createErrorDialog()
                addToComparatorErrorDialog?.show()
            } else {
                addToComparatorErrorDialog?.dismiss()
                addToComparatorErrorDialog = null
            }
        })
        viewModel.getShowGenericErrorDialog().observe(viewLifecycleOwner, Observer { showGenericErrorDialog ->
            if (showGenericErrorDialog) {
                genericErrorDialog?.dismiss()
                genericErrorDialog = createGenericErrorDialog()
                genericErrorDialog?.show()
            } else {
                genericErrorDialog?.dismiss()
                genericErrorDialog = null
            }
        })

    }

    /**
     * With several users the destination page opens in favorite mode; with exactly one the contact
     * dialog opens for that user after flagging it open in the view model; with none nothing
     * happens. The click is tracked only for ModelClassified ads.
     */
    private fun onContactClick() {
        val ad = viewModel.currentAd
        if (ad is ModelClassified)
            viewModel.getXiti()?.let {
                AppContainer.services().tracker().trackEvent(TrackingEvent.ContactClicked(it))
            }
        viewModel.currentAd?.apply {
            if (users.size > 1)
                openDestinationPage(true)
            else if (users.isNotEmpty()) {
                viewModel.setContactDialogOpen(true)
                showContactOptions(users[0], true)
            }
        }
    }

    /**
     * With several users the destination page opens in message mode; otherwise the message form
     * opens with the whole list, which may be empty.
     */
    private fun onMessageClick() {
        val ad = viewModel.currentAd
        if (ad is ModelClassified)
            viewModel.getXiti()?.let {
                AppContainer.services().tracker().trackEvent(TrackingEvent.MessageClicked(it))
            }
        viewModel.currentAd?.apply {
            if (users.size > 1)
                openDestinationPage(false)
            else
                openMessagePage(users)
        }
    }

    /**
     * Same transaction as addAdHeader; used when a draft state is rendered.
     */
    private fun addHeaderFragments() {
        val adInstance = viewModel.currentAd ?: return

        childFragmentManager.beginTransaction()
            .replace(
                R.id.containerAdHeader,
                createAdHeaderFragment(adInstance)
            )
            .replace(
                R.id.containerAdHeaderFixed,
                createAdHeaderFragment(adInstance)
            )
            .commit()

    }

    /**
     * Makes the auction rows and their title visible; showAuctionSectionFor hides them again
     * unless the ad is an auction with data.
     */
    private fun showAuctionSection() {
        binding!!.auctionSection.visibility = View.VISIBLE
        binding!!.auctionTitle.visibility = View.VISIBLE
    }

    private fun showDescription(description: String) {
        binding!!.descriptionContainer.visibility = View.VISIBLE
        binding!!.descriptionText.text = description
    }

    /**
     * Asks before removing the ad from favorites; it does nothing while the page's window lacks
     * focus, but runs when there is no view at all, because null is not equal to false.
     */
    private fun showConfirmDialog(ad: Listing) {
        if (view?.hasWindowFocus() == false)
            return
        val title = AppContainer.services().labelStore().localize(StringKeys.RemoveFavoriteTitle.key)
        val message = AppContainer.services().labelStore().localize(StringKeys.RemoveFavoriteMessage.key)
        val negativeButtonTitle = AppContainer.services().labelStore().localize(StringKeys.Cancel.key)
        val positiveButtonTitle = AppContainer.services().labelStore().localize(StringKeys.RemoveFavoriteConfirm.key)

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonTitle) { _, _ ->
                AppContainer.services().tracker()
                    .trackEvent(TrackingEvent.FavoriteRemoved)
                viewModel.setAdFavorite(ad, false)
            }
            .setNegativeButton(negativeButtonTitle, null)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Switches to the gallery layout and feeds it the listing's images. With no images, images
     * becomes null and the gallery gets one placeholder image. The first call creates the gallery
     * and makes the toolbar fully transparent, and the fixed header is hidden because the gallery
     * now sits under the toolbar.
     */
    private fun bindAdModel(ad: Listing) {
        binding!!.galleryContainer.visibility = View.VISIBLE
        binding!!.containerAdHeader.visibility = View.VISIBLE

        val showPlaceHolder = ad.images.isEmpty()
        images = if (showPlaceHolder) null else ad.images

        if (galleryFragment == null) {
            setupGallery(showPlaceHolder)
            updateToolbarAlpha(0f)
        }

        galleryFragment?.updateImages(
            images ?: listOf(ImageDescriptor.IntDescriptor(2131165516)),
            viewModel.currentAd?.thumbnails ?: images ?: emptyList())

        binding!!.containerAdHeaderFixed.visibility = View.GONE
        binding!!.previewImages.visibility = View.VISIBLE
    }

    /**
     * Adds a text overlay over the activity's root container under a fixed tag, so
     * hideLoadingFragment can find and remove it; the commit runs at once.
     */
    private fun showLoadingFragment(message: String) {
        activity?.supportFragmentManager?.beginTransaction()?.add(
            R.id.rootContainer,
            TextFragment.newInstance(message),
            NOTIFICATION_LOADING_FRAGMENT_TAG
        )?.commitNowAllowingStateLoss()
    }

    private fun hideAuctionSection() {
        binding!!.auctionSection.visibility = View.GONE
        binding!!.auctionTitle.visibility = View.GONE
    }

    /**
     * Shows the small modal without its last showModal flag set; its result key leads to popping
     * NOTIFICATION_COMPONENT_TAG.
     */
    private fun showSmallModal(modelNotification: DialogContent) {

        val modalFragment = NotificationComponentFragment.newInstance(modelNotification, SHOW_SMALL_MODAL_KEY)
        val manager = activity?.supportFragmentManager ?: return
        FragmentNavigator.showModal(
            manager,
            modalFragment,
            activity,
            NOTIFICATION_COMPONENT_TAG,
            false
        )
    }

    /**
     * Hides and empties the description block before each rebuild of the property rows.
     */
    private fun clearDescription() {
        binding!!.descriptionContainer.visibility = View.GONE
        binding!!.descriptionText.text = ""
    }

    /**
     * Opens the options page only when the own-ad details exist and have a non-null options list.
     */
    private fun openOptions() {

        viewModel.myClassifiedDetails()?.options?.let { options ->
            val fragment = AdOptionsFragment.newInstance(options)

            val navigation = NavigationFragment.create(fragment)

            val manager = activity?.supportFragmentManager ?: return
            FragmentNavigator.showModal(
                manager,
                navigation,
                activity,
                "OptionsFragment"
            )
        }
    }

    /**
     * Layout for a listing shown without a gallery: the gallery goes away, and the header becomes
     * GONE for drafts but INVISIBLE otherwise, so it still takes space. The menu items show unless
     * sendVisibility is true, and the comparator item only when comparator state is Toggled. The
     * fixed header shows, content and, with sendVisibility, the loading view are pushed below the
     * action bar, and the toolbar becomes opaque.
     */
    private fun updateLayoutForState(sendVisibility : Boolean) {

        binding!!.galleryContainer.visibility = View.GONE

        if (viewModel.isDraftAd())
            binding!!.containerAdHeader.visibility = View.GONE
        else
            binding!!.containerAdHeader.visibility = View.INVISIBLE

        comparatorItem?.isVisible = !sendVisibility && viewModel.getComparatorStateLive().value is Outcome.Toggled
        shareItem?.isVisible = !sendVisibility
        favoriteItem?.isVisible = !sendVisibility

        binding!!.containerAdHeaderFixed.visibility = View.VISIBLE

        val params = binding!!.contentContainer.layoutParams as? ConstraintLayout.LayoutParams
        context?.resources?.let { resources ->
            val margin = resources.getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
            if (params != null) {
                params.setMargins(0,margin,0,0)
                binding!!.contentContainer.layoutParams = params
            }
        }

        if (sendVisibility) {
            val loadingParams = binding!!.loadingView.layoutParams as? ConstraintLayout.LayoutParams
            context?.resources?.let { resources ->
                val margin = resources.getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
                if (loadingParams != null) {
                    loadingParams.setMargins(0,margin,0,0)
                    binding!!.loadingView.layoutParams = loadingParams
                }
            }
        }

        updateToolbarAlpha(1f)
    }

    /**
     * Rebuilds the partner buttons, only for listing ads. Every item gets a button with this
     * fragment as listener, but a null item leaves it unbound. Items other than the last get a 15
     * px bottom margin; the check compares by equality, so any item equal to the last one also
     * gets none.
     */
    @SuppressLint("RestrictedApi")
    private fun populateAdditionalInfo(items: List<PartnerActionsUiModel?>) {

        if (!viewModel.isListingAd()) return
        binding!!.partnersContainer.removeAllViews()

        items.forEach { item ->

            val badge = context?.let { PartnerActionsButton(it) }

            if (item != null && badge != null) {
                badge.bind(item)
            }

            badge?.listener = this

            if (item != items.last()) {

                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                params.setMargins(0,0,0,15)

                badge?.layoutParams = params

            }

            binding!!.partnersContainer.addView(badge)
        }

    }

    /**
     * Called by newInstance before the fragment is attached; only the options listener goes
     * through setOptionsListener, and the rest is stored in fields.
     */
    private fun setAdData(
        listener: OptionsListener?, model: Listing,
        iListener: AdFragmentListener?, subsidaryListener: MyAdListener?, isPendingRefresh: Boolean
    ) {
        listener?.let { setOptionsListener(it) }
        initClassifiedModel = model
        this@AdFragment.adFragmentListener = iListener
        this@AdFragment.myAdListener = subsidaryListener
        this@AdFragment.initialFlag = isPendingRefresh
    }

    /**
     * Picks the title by peeking the current event without consuming it: a fetch failure and an
     * action failure each have their own title, and any other event shows no dialog. The dialog
     * cannot be dismissed by touching outside; only OK closes it.
     */
    private fun showErrorDialog() {

        val message = AppContainer.services().labelStore().localize(StringKeys.AdErrorMessage.key)
        var title = ""

        val result = viewModel.events().value as Event<ViewEvent>?
        val action: ViewEvent? = result?.peekContent()

        val isAdFetchingFailed = action is ViewEvent.AdFetchingFailed
        val isAnotherError = action is ViewEvent.ActionFailed

        if(isAdFetchingFailed)
            title = AppContainer.services().labelStore().localize(StringKeys.AdFetchingFailedTitle.key)
        else if(isAnotherError)
            title = AppContainer.services().labelStore().localize(StringKeys.AdActionFailedTitle.key)

        if (!isAdFetchingFailed && !isAnotherError) return

        val context = context ?: return
        val builder = AlertDialog.Builder(context)
        builder.run {
            setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.Ok.key)) { dialog, _ ->
                    dialog.cancel()
                }
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Refills cachedItems from the view model after each loaded render.
     */
    private fun refreshModel() {

        val model = viewModel.currentAd
        model?.attributeFilters

        cachedItems = viewModel.propertyItems()
    }

    /**
     * Behind login: an ad that is neither a favorite nor waiting for a favorite change is added
     * and tracked. Otherwise, including while a change is pending, the removal confirmation opens.
     */
    private fun toggleFavorite() {
        val activitySafe = activity ?: return
        loginController.requireLogin(activitySafe.supportFragmentManager, activitySafe) {
            if (!viewModel.isInFavorites(viewModel.currentAd) && !viewModel.isFavoritePending(viewModel.currentAd)) {
                viewModel.currentAd?.let { ad ->
                    viewModel.setAdFavorite(ad, true)
                    AppContainer.services().tracker().trackEvent(TrackingEvent.FavoriteAdded)
                }
            } else {
                viewModel.currentAd?.let { ad -> showConfirmDialog(ad) }
            }
        }
    }

    /**
     * Pops the destination page and everything above it.
     */
    private fun popDestination() {
        activity?.supportFragmentManager?.popBackStack(
            DESTINATION_TAG,FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    /**
     * Clamps alpha to 0–1 and blends from transparent to the primary color, e.g. 0.5 gives the
     * halfway color, 1.4 gives 1 and -0.2 gives 0. The result is stored in toolbarColor and
     * applied to the navigation container's toolbar; nothing changes without a context.
     */
    private fun updateToolbarAlpha(alpha: Float) {

        val alphaValue = if (alpha < 0)
            0f
        else if (alpha > 1)
            1f
        else
            alpha

        context?.let {
            val colorPrimaryDeep = ContextCompat.getColor(
                it,
                R.color.total_transparent
            )

            val colorPrimary = ContextCompat.getColor(
                it,
                R.color.colorPrimary
            )

            toolbarColor = ColorUtils.blendARGB(
                colorPrimaryDeep,
                colorPrimary,
                alphaValue
            )

            navigationFragment
                ?.toolbarContainer
                ?.setBackgroundColor(toolbarColor)
        }
    }

    /**
     * A message that led to a next step is tracked for ModelClassified ads with tracking
     * parameters. The keyboard is hidden before the message page and everything above it is
     * popped.
     */
    private fun onMessageClosed(isAdNextStep: Boolean) {

        val nextStep = isAdNextStep
        if(nextStep) {
            val ad = viewModel.currentAd
            if(ad is ModelClassified)
                ad.xitiParams?.let {
                    AppContainer.services().tracker().trackEvent(TrackingEvent.MessageSent(it))
                }
        }

        activity?.let {
            ActivityUtils.hideKeyboard(it)
        }
        activity?.supportFragmentManager?.popBackStack(
            MESSAGE_TAG,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    /**
     * The gallery's favorite mark is always updated; the menu icon only when the toolbar's
     * favorite item exists.
     */
    private fun updateFavoriteIcon() {

        if (viewModel.isInFavorites(viewModel.currentAd)) {
            galleryFragment?.setFavorite(true)
            val item = favoriteItem ?: return
            item.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_top_bar_selected)
        } else {
            galleryFragment?.setFavorite(false)
            val item = favoriteItem ?: return
            item.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_top_bar_unselected)
        }
    }

    /**
     * Both info callbacks pop the top entry of the activity's back stack.
     */
    fun onInfoDismissed() {
        activity?.supportFragmentManager?.popBackStack()
    }

    fun onInfoAccepted() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /** Both buttons of the information screen close it. */
    override fun onInfoClosed() {
        onInfoAccepted()
    }

    /**
     * Reloads the current ad by its priority as an Int; nothing happens without an ad or a
     * priority.
     */
    fun refreshAd(isNeedAllData: Boolean) {
        val ad = viewModel.currentAd ?: return
        ad.priority?.toInt()?.let {
            viewModel.loadAd(it,isNeedAllData)
        }
    }

    /**
     * Tracks a screen view with the activity; a listing ad takes the first branch even if isMyAd()
     * is also true, and neither branch runs when the activity is null.
     */
    override fun onResume() {
        super.onResume()
        val adId = activity
        adId?.let{
            when{
                viewModel.isListingAd() -> { AppContainer.services().tracker().trackEvent(TrackingEvent.MyAdScreen(it))}
                viewModel.isMyAd() -> { AppContainer.services().tracker().trackEvent(TrackingEvent.CatalogScreen(it))}
            }
        }
    }

    /**
     * The store intent comes from the view model and is started as is.
     */
    override fun onStoreClicked() {
        val toStoreIntent = viewModel.createStoreIntent()
        startActivity(toStoreIntent)
    }

    /**
     * Maps the contact section's state to an action: Loaded opens the contact dialog, Loading asks
     * for a retry, Failed requests contact behind login, and Idle opens the information modal.
     */
    override fun onContactAction(action: ContactState) {
        when (action) {
            is ContactState.Loaded -> {
                showContactOptions(action.user,action.flag)
            }
            is ContactState.Loading -> {
                viewModel.retryContact()
            }
            is ContactState.Failed -> {
                val activitySafe = activity ?: return
                loginController.requireLogin(activitySafe.supportFragmentManager, activitySafe) {
                    viewModel.requestContact()
                }
            }
            is ContactState.Idle -> {
                showInfoFragment()
            }
        }
    }

    /**
     * Also called by setAdData; nested ad pages receive this listener through getOptionsListener.
     */
    override fun setOptionsListener(listener: OptionsListener?) {
        this@AdFragment.listener = listener
    }

    fun getOptionsListener(): OptionsListener? = listener

    // The wizard's step interface, answered by this page's own draft members: a preview step
    // takes the draft as it is and never blocks the wizard.
    override fun setDraft(draft: ModelClassifiedDraft, title: String?) = onDraftSaved(draft, title)

    /**
     * prepareDraft returns the draft unchanged.
     */
    override fun applyToDraft(draft: ModelClassifiedDraft): ModelClassifiedDraft = prepareDraft(draft)

    override fun isStepValid(): Boolean = true

    /**
     * isEditable() always returns false, so this step always allows continuing.
     */
    override fun canContinue(): Boolean = !isEditable()

    /**
     * Replaces the header listener, e.g. when the host changes.
     */
    fun updateAdFragmentListener(listener: AdFragmentListener?) {
        adFragmentListener = listener
    }

    fun hasToolbar(): Boolean = true

    /**
     * Adds the back arrow, starting color and three action items to the base toolbar. On phones
     * outside processing and draft, a white back icon pops the navigation container from its
     * parent manager; on tablets in the same case the icon is removed; processing and draft keep
     * the base icon. Items with ids 0, 1 and 2 start hidden; scrolling or a no-gallery layout
     * reveals them, and the comparator item gets its icon from the comparator state.
     */
    override fun createToolbar(context: Context): ThemedToolbar {

        val toolbar = super.createToolbar(context)

        if (!AppContainer.services().device().isTablet() && !viewModel.isProcessing() && !viewModel.isDraftAd()) {

            toolbar.navigationIcon = ContextCompat.getDrawable(
                context,
                R.drawable.ic_back
            )

            toolbar.navigationIcon
                ?.setTint(ContextCompat.getColor(context, R.color.white))

            toolbar.setNavigationOnClickListener {
                navigationFragment?.parentFragmentManager?.popBackStack()
            }

        } else if (!viewModel.isProcessing() && !viewModel.isDraftAd()) {

            toolbar.navigationIcon = null

        }

        // Only expanded styles with a gallery start with the blended color; otherwise the base
        // toolbar color stays.
        if(toolbarStyle.isExpanded())
            if(viewModel.hasImages() || viewModel.isMyAd())
                toolbar.setBackgroundColor(toolbarColor)

        comparatorItem = toolbar.menu.add(0, 0, 0, "")
        comparatorItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        shareItem = toolbar.menu.add(0, 1, 0, "")
        shareItem?.icon = ContextCompat.getDrawable(
            context,R.drawable.ic_share_top_bar)
        shareItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        favoriteItem = toolbar.menu.add(0, 2, 0, "")
        favoriteItem?.icon = ContextCompat.getDrawable(
            context, R.drawable.ic_favorite_top_bar_unselected)
        favoriteItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        comparatorItem?.isVisible = false
        shareItem?.isVisible = false
        favoriteItem?.isVisible = false

        toolbar.setOnMenuItemClickListener(this)

        return toolbar
    }

    /**
     * Only replaces the listing read by onViewCreated; the title argument is not used.
     */
    fun onDraftSaved(
        immutableModelClassified: ModelClassifiedDraft,
        s: String?
    ) {
        initClassifiedModel = immutableModelClassified
    }

    /**
     * A Custom style supplies its own title; any other style uses the base title.
     */
    override fun getTitle(context: Context): String =
        (toolbarStyle as? Status.Custom)?.value ?: super.getTitle(context)

    /**
     * Applies one view-model state. Loading dims the page, HideLoading removes the overlay, Loaded
     * binds the whole listing, and Draft marks draft mode and then renders itself again as Loaded.
     * Other states change nothing.
     */
    fun render(state: ViewState) {

        // Disables the contact buttons, shows the spinner and hides content and banners at once,
        // with duration 0. It also resets the gallery's comparator and favorite marks before
        // refreshing the favorite icon.
        fun render_loading() {
            binding!!.contactButton.isEnabled = false
            binding!!.messageButton.isEnabled = false

            binding!!.loadingView.visibility = View.VISIBLE
            binding!!.contentContainer.animate()
                .alpha(0f)
                .setDuration(0)
            binding!!.adBannerTop.animate()
                .alpha(0f)
                .setDuration(0)
            binding!!.adBannerBottom.animate()
                .alpha(0f)
                .setDuration(0)

            galleryFragment?.setComparatorState(Outcome.Idle)
            galleryFragment?.setFavorite(false)

            updateFavoriteIcon()

            // The empty statement makes the else branch run only when the ad has no images and is
            // not the owner's: the no-gallery layout is applied and the rest is skipped.
            if(viewModel.hasImages() || viewModel.isMyAd());

            else
            {
                updateLayoutForState(true)
                return
            }

            // With a gallery, it is refreshed from images and the ad's thumbnails, falling back to
            // images and then to an empty list.
            galleryFragment?.let { gallery ->

                val imageList = images ?: emptyList()
                val currentImages = viewModel.currentAd?.thumbnails ?: images ?: emptyList()

                gallery.updateImages(
                    imageList,
                    currentImages
                )
            }
        }

        // Called only from the Loaded branch, so the cast holds; it first binds the listing data
        // and then the related-ads and own-ad parts.
        fun render_success() {

            val action = state as ViewState.Loaded

            fun updateUiData() {

                binding!!.contactButton.isEnabled = true
                binding!!.messageButton.isEnabled = true

                val model = action.ad
                // The loaded ad becomes currentAd before anything below reads the view model.
                viewModel.currentAd = model

                val shouldTransition = action.shouldReplaceHeader
                if (shouldTransition) {
                    addAdHeader()
                }

                val ad = viewModel.currentAd ?: return
                val analytics = AppContainer.services().tracker()


                // Outside a draft preview the view is tracked as AdViewed; in a draft of an own ad
                // as CatalogAdViewed; both need tracking parameters.
                if (!isPendingRefresh) {
                    viewModel.getXiti()?.let { xiti ->
                        analytics.trackEvent(TrackingEvent.AdViewed(ad, xiti))

                    }
                } else if (viewModel.isMyAd()) {
                    viewModel.getXiti()?.let { xiti ->
                        analytics.trackEvent(TrackingEvent.CatalogAdViewed(xiti))
                    }
                }


                // An ad with views or an own ad gets the gallery layout; otherwise the no-gallery
                // layout with menu items shown.
                if (action.ad.viewCount > 0 || viewModel.isMyAd())
                    bindAdModel(ad)
                else
                    updateLayoutForState(false)

                // Search-catalog ads show no address, location block or map button.
                if(ad.catalogType == CatalogType.SEARCH) {
                    binding!!.addressText.visibility = View.GONE
                    binding!!.locationContainer.visibility = View.GONE
                    binding!!.mapButton.visibility = View.GONE
                }

                updateFavoriteIcon()
                refreshModel()
                binding!!.addressText.text = ad.address?.town

                // Rows are rebuilt from scratch on every render. A property with no value is
                // skipped, and a non-empty value whose property code is the Description key fills
                // the description block instead of a row. For example, "Good condition" under that
                // key becomes the description text.
                binding!!.propertiesContainer.removeAllViews()
                clearDescription()

                for(property : ModelProperty in ad.features)  {

                    val map = ad.attributeFilters
                    val value = map?.get(property)
                    if (value == null) continue

                    val key = value.toString()
                    if (property.codeText == ModelProperty.Key.Description.key && key.isNotEmpty()) {
                        showDescription(key)
                        continue
                    }

                    // Each row carries the property's unit, mandatory flag, draft mode, help text
                    // and id; the id comes back through onInfoIconClicked.
                    val description = componentFactory.createDetailRow(
                        requireContext(),
                        property.title,
                        value,
                        property.unit,
                        property.mandatory ?: false,
                        isPendingRefresh,
                        property.labelText ?: property.summary,
                        property.id ?: 0
                    )

                    description.listener = this

                    binding!!.propertiesContainer.addView(description)
                }

                // Banners are reloaded only when the ad has publication parameters and a context.
                // Each loader's callback posts to the UI thread and uses binding?. because the
                // view may be gone by then.
                val advertising = viewModel.currentAd?.publicationParams

                if (advertising != null) {

                    val context = context

                    if (context != null) {

                        binding!!.adBannerTop.removeAllViews()
                        binding!!.adBannerBottom.removeAllViews()

                        advertising.formats?.top?.let { format ->
                            val loader = PrimaryAdLoader()
                            loader.load(format, context) {
                                activity?.runOnUiThread {
                                    binding?.adBannerTop?.addView(loader.adView)
                                }
                            }
                        }

                        advertising.formats?.bottom?.let { format ->
                            val loader = PrimaryAdLoader()
                            loader.load(format, context) {
                                activity?.runOnUiThread {
                                    binding?.adBannerBottom?.addView(loader.adView)
                                }
                            }
                        }
                    }
                }

                // Content fades in over 500 ms once the spinner is hidden.
                binding!!.loadingView.visibility = View.GONE
                binding!!.contentContainer.animate()
                    .alpha(1f)
                    .setDuration(SHOW_DESCRIPTION_ANIMATION_TIME)


                // Old auction rows are dropped and the section shown; showAuctionSectionIfNeeded
                // then rebuilds it or hides it again.
                binding!!.auctionSection.removeAllViews()
                showAuctionSection()
                showAuctionSectionIfNeeded(ad)

                // Partners appear only with chat enabled on a listing or processing ad; an empty
                // action list hides the section again below.
                if (viewModel.isChatEnabled() && (viewModel.isListingAd() || viewModel.isProcessing())) {
                    binding!!.partnersSection.visibility = View.VISIBLE
                } else {
                    binding!!.partnersSection.visibility = View.GONE
                }

                if (action.partnerActions.isNotEmpty()) {
                    populateAdditionalInfo(action.partnerActions)
                    binding!!.partnersTitle.visibility = View.VISIBLE
                    binding!!.partnersContainer.visibility = View.VISIBLE
                } else {
                    binding!!.partnersSection.visibility = View.GONE
                    binding!!.partnersTitle.visibility = View.GONE
                    binding!!.partnersContainer.visibility = View.GONE
                }
            }

            // Local helper that shadows the member updateContactSection inside render_success. It
            // binds related ads and, for own ads, the statistics, option components, action bar
            // and padding.
            fun updateContactSection() {

                val related = action.ad.relatedClassifieds
                if (related != null) {
                    (binding!!.adSectionCalmeNo).bind(CalmeNoModel(related),imageLoader)
                }

                // Related ads show only when the feature flag is on and the list is non-empty; a
                // null list counts as empty.
                binding!!.adSectionCalmeNo.visibility =
                    if ( AppContainer.features().isFeatureEnabled(Feature.AdViewCalmeNo)
                        && action.ad.relatedClassifieds?.items?.isNotEmpty() ?: false ) View.VISIBLE
                    else
                        View.GONE

                // Relies on isMyAd() meaning the ad is a ModelMyClassifiedDetails; otherwise these
                // casts throw. Own ads disable the map and gallery images and hide the contact
                // buttons.
                if(viewModel.isMyAd()){

                    val modelAdDetails = action.ad as ModelMyClassifiedDetails
                    binding!!.mapButton.isEnabled = false
                    galleryFragment?.setImagesEnabled(false)
                    binding!!.contactButtonsContainer.visibility = View.GONE
                    binding!!.statisticsComponent.visibility = View.VISIBLE
                    binding!!.statisticsComponent.bindUiModel(viewModel.statusBadge(action.ad as ModelMyClassifiedDetails))

                    // A non-empty options list shows the options component; otherwise the
                    // limited-option offer is shown.
                    if (( action.ad as ModelMyClassifiedDetails).options != null &&
                        !( action.ad as ModelMyClassifiedDetails).options.isNullOrEmpty()) {
                        binding!!.optionsComponent.visibility = View.VISIBLE
                        (binding!!.optionsComponent).bind(viewModel.optionsModel())
                        binding!!.limitedOptionComponent.visibility = View.GONE
                    }
                    else {
                        binding!!.limitedOptionComponent.visibility = View.VISIBLE
                        (binding!!.limitedOptionComponent).bind(viewModel.getPrimaryStats(action.ad as ModelMyClassifiedDetails),this)
                        binding!!.optionsComponent.visibility = View.GONE
                    }

                    // An own ad with zero views shows the highlight offer and hides the image
                    // previews.
                    if(action.ad.viewCount == 0) {
                        binding!!.highlightOptionComponent.visibility = View.VISIBLE
                        (binding!!.highlightOptionComponent).bind(viewModel.getSecondaryStats(action.ad as ModelMyClassifiedDetails),this)
                        binding!!.previewImages.visibility = View.INVISIBLE
                    }
                    else {
                        binding!!.highlightOptionComponent.visibility = View.GONE
                        binding!!.previewImages.visibility = View.VISIBLE
                    }

                    val scale = resources.displayMetrics.run {
                        density
                    }

                    // 25 dp in pixels, e.g. density 3 gives 75 px.
                    val contentPadding = (CONTENT_PADDING_DP * scale).toInt()

                    // Boost options give a bottom action bar on phones; the padding waits for
                    // layout so the bar's height is known. Every other own ad gets plain padding.
                    if (!AppContainer.services().device().isTablet() && modelAdDetails.isBoostable) {
                        if (!modelAdDetails.boostOptions.isNullOrEmpty()) {
                            binding!!.bottomActionsBar.visibility = View.VISIBLE
                            (binding!!.bottomActionsBar).listener = this
                            (binding!!.bottomActionsBar).bind(viewModel.bottomActionsModel(action.ad as ModelMyClassifiedDetails))
                            binding!!.bottomActionsBar.post {
                                updatePadding(contentPadding)
                            }
                        } else
                            binding!!.scrollView.setPadding(0, 0, 0, contentPadding)
                    }
                    else {
                        binding!!.scrollView.setPadding(0, 0, 0, contentPadding)
                    }
                }
                else {
                    // Other listings get gallery actions and images enabled.
                    galleryFragment?.setActionsEnabled(true)
                    galleryFragment?.setImagesEnabled(true) }

                // A processing ad never shows the contact buttons, whatever happened above.
                if(viewModel.isProcessing())
                    binding!!.contactButtonsContainer.visibility = View.GONE

            }

            updateUiData()
            updateContactSection()
        }

        when (state) {
            is ViewState.Loading -> {
                render_loading()
            }
            is ViewState.HideLoading -> {
                // The overlay is removed on the UI thread; nothing happens without an activity.
                val activity = activity ?: return
                activity.runOnUiThread { hideLoadingFragment() }
            }
            is ViewState.Loaded -> {
                render_success()
            }
            is ViewState.Draft -> {
                // The draft flag is set before the headers and rows are built so they use draft
                // mode. The map, gallery actions and contact buttons are disabled, and the draft
                // is rendered as Loaded without replacing the headers again.
                isPendingRefresh = true
                addHeaderFragments()
                binding!!.mapButton.isEnabled = false
                galleryFragment?.setActionsEnabled(false)
                binding!!.contactButtonsContainer.visibility = View.INVISIBLE
                render(
                    ViewState.Loaded(
                        state.draft,
                        false,
                        viewModel.partnerBadges(state.draft)
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * Bottom padding equals the action bar's measured height plus the content padding.
     */
    private fun updatePadding(contentPadding: Int) {

        binding!!.scrollView.setPadding(
            0,
            0,
            0,
            binding!!.bottomActionsBar.height + contentPadding
        )

    }

    /**
     * Delegates to showAuctionSectionFor.
     */
    private fun showAuctionSectionIfNeeded(listing: Listing) {

        showAuctionSectionFor(listing)
    }

    /**
     * The decision reads viewModel.currentAd, not the parameter: an auction catalog ad with
     * auction data gets its rows, and everything else hides the section.
     */
    private fun showAuctionSectionFor(adInstance: Listing) {
        if(viewModel.currentAd?.catalogType == CatalogType.AUCTION){
            val auctionInstance = viewModel.currentAd?.auction
            if (auctionInstance != null) {
                startAuction(adInstance,auctionInstance)
            } else {
                clearAuction()
            }
        }
        else{
           clearAuction()
        }
    }

    /**
     * Appends the auction rows: dates and place always; exhibition, reference, information and
     * type only when present; an online auction adds a countdown row refreshed every second.
     */
    private fun startAuction(listing : Listing, auctionInstance: ModelAuction) {

        val startText = auctionInstance.startDate?.let { DateFormatter.formatDate(it) }
        val endText = auctionInstance.endDate?.let { DateFormatter.formatDate(it) }

        val header = AppContainer.services().labelStore().localize(StringKeys.AuctionDates.key)
        val auctionStartText = AppContainer.services().labelStore().localize(StringKeys.AuctionFrom.key) + " " + startText + " " +
                AppContainer.services().labelStore().localize(StringKeys.AuctionTo.key) + " " + endText

        val datesView: InfoRowView =
            createDetailRowWith(requireContext() , header,
                FieldValue.Text(auctionStartText, auctionStartText))
        datesView.listener = this

        binding!!.auctionSection.addView(datesView)

        val street = auctionInstance.address?.street ?: ""
        val streetNumber = auctionInstance.address?.streetNumber ?: ""
        val zipCode = auctionInstance.address?.zipCode ?: ""
        val locality = auctionInstance.address?.locality ?: ""
        // For example "Main" "5" "1000" "Town" gives "Main 5 \n 1000 Town"; missing parts become
        // empty strings.
        val placeText = "$street $streetNumber \n $zipCode $locality"
        val placeTitle = AppContainer.services().labelStore().localize(StringKeys.AuctionPlace.key) + ":"
        val placeView = createDetailRowWith(requireContext(), placeTitle, FieldValue.Text(placeText, placeText))
        placeView.listener = this
        binding!!.auctionSection.addView(placeView)

        if (auctionInstance.exhibition != null) {
            val dates = auctionInstance.exhibition?.dates ?: ""
            val location = auctionInstance.exhibition?.location ?: ""
            val exhibitionText = "$dates $location"
            val exhibitionTitle = AppContainer.services().labelStore().localize(StringKeys.AuctionExhibition.key) + ":"
            val exhibitionView = createDetailRowWith(requireContext(), exhibitionTitle, FieldValue.Text(exhibitionText, exhibitionText))
            exhibitionView.listener = this
            binding!!.auctionSection.addView(exhibitionView)
        }

        if (auctionInstance.reference != null) {
            val reference = auctionInstance.reference ?: ""
            val referenceTitle = AppContainer.services().labelStore().localize(StringKeys.AuctionReference.key) + ":"
            val referenceView = createDetailRowWith(requireContext(), referenceTitle, FieldValue.Text(reference, reference))
            referenceView.listener = this
            binding!!.auctionSection.addView(referenceView)
        }

        if (auctionInstance.information != null) {
            val information = auctionInstance.information ?: ""
            val informationTitle = AppContainer.services().labelStore().localize(StringKeys.AuctionInformation.key) + ":"
            val informationView = createDetailRowWith(requireContext(), informationTitle, FieldValue.Text(information, information))
            informationView.listener = this
            binding!!.auctionSection.addView(informationView)
        }

        if (auctionInstance.type != null) {
            // Null when the reserve-price flag is unknown; the text then ends with "null".
            val reserveText = auctionInstance.hasReservePrice?.let {
                if (it) AppContainer.services().labelStore().localize(StringKeys.Yes.key)
                else AppContainer.services().labelStore().localize(StringKeys.No.key)
            }
            // Any type other than ASCENDING is shown as descending.
            val typeText = if (auctionInstance.type == AuctionType.ASCENDING)
                AppContainer.services().labelStore().localize(StringKeys.AuctionAscending.key)
            else
                AppContainer.services().labelStore().localize(StringKeys.AuctionDescending.key)
            val typeValue = "$typeText:" + " \n " + reserveText
            val typeTitle = AppContainer.services().labelStore().localize(StringKeys.AuctionTypeTitle.key) + ":"
            val typeView = createDetailRowWith(requireContext(), typeTitle, FieldValue.Text(typeValue, typeValue))
            typeView.listener = this
            binding!!.auctionSection.addView(typeView)
        }

        // Only online auctions set auctionHeader and create isOnlineView, and the first countdown
        // text is written right away.
        if (auctionInstance.isOnline == true) {
            auctionHeader = AppContainer.services().labelStore().localize(StringKeys.AuctionEndsIn.key) + ":"
            val onlineText = auctionHeader + " \n"
            val onlineTitle = AppContainer.services().labelStore().localize(StringKeys.AuctionOnline.key) + ":"
            isOnlineView = componentFactory.createValueView(
                requireContext(),
                onlineTitle,
                FieldValue.Text(onlineText, onlineText),
                null,
                false
            )
            binding!!.auctionSection.addView(isOnlineView)
            updateAuctionCountdown()

            // refreshes the countdown once per second
            refreshTimer?.cancel()
            // The timer starts at once with a 1000 ms period; cancelling the previous one keeps
            // repeated renders from stacking timers.
            refreshTimer = Timer()
            refreshTimer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own thread, so the update is posted to the UI
                    // thread; without an activity the tick does nothing.
                    activity?.runOnUiThread { updateAuctionCountdown() }
                }
            }, 0L, 1000L)
        }
    }

    private fun clearAuction() {
        hideAuctionSection()
    }

    /**
     * Plain read-only row: no unit, not mandatory, no help text, id 0.
     */
    private fun createDetailRowWith(
        context: Context, title: String,
        value: FieldValue): InfoRowView {

        return componentFactory.createDetailRow(
            context,
            title,
            value,
            null,
            false,
            helperText = null,
            id = 0
        )

    }

    /**
     * After recreation, finds the gallery, info modal and shipping modal by tag and makes this
     * fragment their listener again; the shipping page is reached through its navigation
     * container.
     */
    override fun restoreListeners() {
        val manager = activity?.supportFragmentManager ?: return
        val gallery = FragmentNavigator.findFragmentByTag(manager, GALLERY_TAG) as? GalleryFragment
        gallery?.listener = this
        gallery?.restoreListeners()
        val info = FragmentNavigator.findFragmentByTag(manager, AD_INFO_TAG) as? InfoFragment
        info?.listener = this
        val frag2 = FragmentNavigator.findFragmentByTag(manager, SHIPPING_SERVICE_TAG)
        val frag3 = frag2 as? NavigationFragment
        (frag3?.getRootFragment() as? ShippingServiceFragment)?.listener = this
    }

    /**
     * Only link rows react, by opening their URL with ACTION_VIEW.
     */
    override fun onInfoRowClicked(model: InfoRowUiModel) {
        if (model.isLink) {
            val url = Intent(Intent.ACTION_VIEW, Uri.parse(model.url))
            this@AdFragment.context?.startActivity(url)
        }
    }

    /**
     * The component is identified by comparing it with the binding's views. The limited offer
     * loads the editable ad with true and no choice; the highlight offer with false and NONE. Each
     * is tracked.
     */
    override fun onAddOptionClicked(component: MBDAddOptionComponent) {

        if (component == binding!!.limitedOptionComponent) {
            viewModel.currentAd?.priority?.toInt()
                ?.let { viewModel.loadEditableAd(it, true, null) }
            AppContainer.services().tracker().trackEvent(TrackingEvent.LimitedOptionClicked)

        } else if (component == binding!!.highlightOptionComponent) {
            viewModel.currentAd?.priority?.toInt()
                ?.let { viewModel.loadEditableAd(it, false, SelectionChoice.NoneChoice.NONE) }
            AppContainer.services().tracker().trackEvent(TrackingEvent.HighlightOptionClicked)
        }
    }

    /**
     * Partner actions are handed to the view model unchanged.
     */
    fun onPartnerActionClicked(option: AdAction) {
        viewModel.onAdAction(option)
    }

    /**
     * Stores the position for later rebuilds and mirrors it in the embedded gallery.
     */
    override fun onGalleryPositionChanged(index: Int) {
        selectedIndex = index
        galleryFragment?.selectImage(index)
    }

    fun onOptionSelected(index: Int) {
        viewModel.onOptionSelected(index)
    }

    /**
     * Same load and tracking as the highlight component in onAddOptionClicked.
     */
    override fun onHighlightClicked() {
        viewModel.currentAd?.priority?.toInt()
            ?.let { viewModel.loadEditableAd(it, false, SelectionChoice.NoneChoice.NONE) }
        AppContainer.services().tracker().trackEvent(TrackingEvent.HighlightOptionClicked)
    }

    /**
     * Same view-model call as the toolbar comparator item.
     */
    override fun onComparatorClicked() {
        viewModel.updateFavoriteInBackground()
    }

    /** The header's price line opens the financing page at the location it gives. */
    override fun onFinanceClicked(location: String?) {
        location?.let { onFinancingClicked(it) }
    }

    /** The transport badge opens the shipping service of the ad. */
    override fun onTransportClicked() {
        onShippingServiceClicked()
    }

    /** The finance badge opens the finance partner's page of the ad. */
    override fun onFinanceClicked() {
        (viewModel.currentAd as? ModelClassified)?.partners?.finance?.url?.let { onFinancingClicked(it) }
    }

    /** The insurance badge opens the insurance partner's page of the ad. */
    override fun onInsuranceClicked() {
        (viewModel.currentAd as? ModelClassified)?.partners?.insurance?.url?.let { onFinancingClicked(it) }
    }

    /**
     * Opens the URL only if some app can handle it; otherwise a throwable is recorded. Nothing
     * happens without an activity.
     */
    fun onFinancingClicked(url: String) {
        val intent = viewModel.createBrowserIntent(url)
        activity?.let { act ->
            if (intent.resolveActivity(act.packageManager) != null)
                startActivity(intent)
            else {
                recordThrowable(
                    Throwable(
                        "Unable to open financing url on a browser"
                    )
                )
            }
        }
    }

    /**
     * Keeps the full-screen position and pops the full-screen gallery.
     */
    override fun onFullScreenGalleryClosed(index: Int) {
        selectedIndex = index
        galleryFragment?.selectImage(index)
        activity?.supportFragmentManager?.popBackStack()
    }

    fun onRelatedAdClicked(classified: ModelRelatedClassified) {
        viewModel.openRelatedAd(classified)
    }

    fun prepareDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft = immutableModelClassified

    override fun onUpgradeClicked() {
        val toStoreIntent = viewModel.createUpgradeIntent()
        startActivity(toStoreIntent)
    }

    /**
     * Both helpers need a context, which exists once onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adViewTitleViewProvider = AdFragmentFactory()
        loginController = AuthNavigator(requireContext())
    }

    override fun onShippingServiceClicked() {
        viewModel.onShippingServiceClicked()
    }

    /**
     * On own ads every item click is consumed and does nothing; otherwise the clicked item is
     * matched by identity.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        if (viewModel.isMyAd()) return true

        when (menuItem) {
            comparatorItem -> {
                viewModel.updateFavoriteInBackground()
                return true
            }
            shareItem -> {
                share()
                return true
            }
            favoriteItem -> {
                toggleFavorite()
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * The flag is set from the style before super.onViewCreated runs. Listeners and observers are
     * registered first so the states published below reach render.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        flags.set(1, !toolbarStyle.isTranslucent)

        super.onViewCreated(view, savedInstanceState)
        getOptionsListener()?.onEditableChanged(isEditable())
        registerFragmentListeners()
        setupCalmeNo()
        observeViewModel()

        // Only the first creation seeds the view model; after recreation it still holds currentAd
        // and the pending flag.
        if (savedInstanceState == null) {
            viewModel.currentAd = initClassifiedModel
            viewModel.setPendingRefresh(initialFlag)
            if(viewModel.currentAd is Advert) {
                viewModel.setAdvert(true)
            }
        }

        // Labels, notification observers, start layout, starting state and the scroll behavior, in
        // that order.
        with(binding!!) {
            locationTitle.text = AppContainer.services().labelStore().localize(StringKeys.LocationTitle.key)
            mapButton.text = AppContainer.services().labelStore().localize(StringKeys.ShowOnMap.key)
            detailsTitle.text = AppContainer.services().labelStore().localize(StringKeys.DetailsTitle.key)
            auctionTitle.text = AppContainer.services().labelStore().localize(StringKeys.AuctionSectionTitle.key)

            NotificationApi.getInstance().observe(NotificationName.FavoritesNotification, this@AdFragment, this@AdFragment)
            NotificationApi.getInstance().observe(NotificationName.FollowDealerNotification, this@AdFragment, this@AdFragment)

            mapButton.setOnClickListener { openMap() }

            // The contact buttons stay invisible until setupMyAdButtons or later rendering
            // decides.
            binding!!.contactButtonsContainer.visibility = View.INVISIBLE

            if(viewModel.hasImages() || viewModel.isMyAd()) {
                setupGallery(false)
                binding!!.previewImages.visibility = View.VISIBLE
            }
            else {
                binding!!.previewImages.visibility = View.GONE
            }

            // Drafts render directly. Listing and processing ads show Loading and then load with
            // all data; own ads show Loading and reload through refreshAd(true). Publishing
            // Loading first puts the spinner up before any result.
            if (viewModel.isDraftAd()) {
                val ad = viewModel.currentAd as ModelClassifiedDraft
                viewModel.publishState(ViewState.Draft(ad))
            }

            else if(viewModel.isListingAd() || viewModel.isProcessing()){
                viewModel.publishState(ViewState.Loading)
                viewModel.currentAd?.priority?.toInt()?.let { adId ->
                    viewModel.loadAd(adId, true)
                }
            }

            else if(viewModel.isMyAd()) {
                viewModel.publishState(ViewState.Loading)
                viewModel.currentAd?.priority?.toInt()?.let {
                    refreshAd(true)
                }
            }

            setupMyAdButtons()

            // Reopens the contact dialog for the first user when the view model asks for it.
            if (viewModel.shouldShowContactOptions()) {
                viewModel.currentAd?.users?.get(0)?.let { user ->
                    showContactOptions(user, true)
                }
            }

            shareItem?.isVisible = false
            favoriteItem?.isVisible = false

            // Selectable styles push the fixed header below the action bar.
            if (toolbarStyle.isSelectable()) {
                val params = binding!!.containerAdHeaderFixed.layoutParams as? ConstraintLayout.LayoutParams
                context?.resources?.let { resources ->
                    val margin = resources.getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
                    if (params != null) {
                        params.setMargins(0,margin,0,0)
                        binding!!.containerAdHeaderFixed.layoutParams = params
                    }
                }
            }

            if(toolbarStyle.isExpanded()) {
                updateToolbarAlpha(0f)
            }

            // Alpha is scrollY divided by the gallery height minus the action bar, except for
            // drafts. For example, a 600 px gallery and a 56 px bar give 544, so scrollY 272 gives
            // 0.5 with the items hidden. At 544 or more the comparator, share and favorite items
            // show, the last two not on own ads, and the fixed header shows if the style is
            // visible. Zero height or no gallery gives 1.
            binding!!.scrollView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->

                val galleryHeight = binding!!.galleryContainer.height - if(viewModel.isDraftAd()) 0f else actionBarHeight

                val alpha: Float = if (galleryHeight <= 0 || (!viewModel.hasImages() && !viewModel.isMyAd()))
                    1f
                else {
                    abs(scrollY) / galleryHeight
                }

                if (alpha >= 1) {
                    comparatorItem?.isVisible = viewModel.getComparatorStateLive().value is Outcome.Toggled
                    if(!viewModel.isMyAd())
                    {
                        shareItem?.isVisible = true
                        favoriteItem?.isVisible = true
                    }
                    binding!!.containerAdHeaderFixed.visibility = if(toolbarStyle.isVisible()) View.VISIBLE else View.GONE
                } else {
                    comparatorItem?.isVisible = false
                    shareItem?.isVisible = false
                    favoriteItem?.isVisible = false
                    binding!!.containerAdHeaderFixed.visibility = View.GONE
                }

                if(toolbarStyle.isExpanded()) {
                    updateToolbarAlpha(alpha)
                }
            })


            // Other ads pad around the contact buttons after layout; own ads hide them.
            if(!viewModel.isMyAd())
                view.post {
                    applyHeaderPadding()
                }
            else {
                binding!!.contactButtonsContainer.visibility = View.GONE
            }

            binding!!.optionsComponent.setOnClickListener { onOptionsClick() }
            binding!!.partnersTitle.text = AppContainer.services().labelStore().localize(StringKeys.PartnersTitle.key)
        }
    }

    /**
     * The binding created here is cleared in onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAdBinding.inflate(inflater,container,false)
        return binding!!.root
    }

    override fun onShareClicked() {
        share()
    }

    /**
     * The binding is dropped and the three flag dialogs are dismissed; the observers create them
     * again for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        addedComparatorDialog?.dismiss()
        addedComparatorDialog = null

        addToComparatorErrorDialog?.dismiss()
        addToComparatorErrorDialog = null

        genericErrorDialog?.dismiss()
        genericErrorDialog = null
    }

    /**
     * The countdown stops only when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        refreshTimer?.cancel()
    }

    override fun onFavoriteClicked() {
        toggleFavorite()
    }

    /**
     * Always false: the page is never editable.
     */
    fun isEditable() = false

    /**
     * Only the value returned by getContentIfNotHandled() is rendered; a null value renders nothing.
     */
    override fun onChanged(value: Resource<ViewState>?) {
        value?.getContentIfNotHandled()?.let(::render)
    }

    /**
     * Both notifications refresh the favorite marks on the UI thread; any other name is ignored.
     */
    override fun onNotification(notificationName: NotificationName, data: Any?) {

        fun onFavoritesChanged() {
            val act = activity ?: return
            act.runOnUiThread { updateFavoriteIcon() }
        }

        fun onDealerFollowChanged() {
            val act = activity ?: return
            act.runOnUiThread { updateFavoriteIcon() }
        }

        when (notificationName) {
            is NotificationName.FavoritesNotification -> onFavoritesChanged()
            is NotificationName.FollowDealerNotification -> onDealerFollowChanged()
            else -> {}
        }

    }

    /** The bottom actions bar of an own ad runs the chosen action. */
    override fun onOptionSelected(option: AdAction) {
        viewModel.onOptionSelected(option)
    }

    override fun onRelatedAdSelected(relatedClassified: ModelRelatedClassified) = onRelatedAdClicked(relatedClassified)

    /** A row's info icon carries the option id (the row's tag): its help opens. */
    override fun onInfoIconClicked(id: Int) {
        viewModel.openOptionHelp(id)
    }

    /** A quotation was sent from the shipping-service modal: the modal closes. */
    override fun onRequestSent() {
        activity?.supportFragmentManager?.popBackStack(SHIPPING_SERVICE_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Timing, padding, argument key, fragment-result keys and fragment tags shared by the methods
     * above.
     */
    companion object {

        /**
         * Fade-in duration of the content in milliseconds.
         */
        private const val SHOW_DESCRIPTION_ANIMATION_TIME = 500L
        /**
         * Bottom padding in dp, converted with the display density.
         */
        private const val CONTENT_PADDING_DP = 25

        private const val AD_UI_STYLE_KEY = "AD_UI_STYLE_KEY"
        private const val TAG = "AdFragment_TAG"
        private const val SHOW_BIG_MODAL_KEY = "SHOW_BIG_MODAL_KEY"
        private const val SHOW_SMALL_MODAL_KEY = "SHOW_SMALL_MODAL_KEY"
        private const val MAP_REQUEST_KEY = "AdFragment_MAP_REQUEST_KEY"
        private const val MESSAGE_REQUEST_KEY = "AdFragment_MESSAGE_REQUEST_KEY"
        private const val DESTINATION_REQUEST_KEY = "AdFragment_CNT_DESTINATION_REQUEST_KEY"
        /**
         * Boolean read from the message page's result bundle.
         */
        private const val MESSAGE_ACTIVITY_CLOSE_KEY = "MessageFragment_RESULT_NAVIGATION_CLOSE_KEY"
        private const val NOTIFICATION_LOADING_FRAGMENT_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"
        private const val MAP_TAG = "MapFragment_TAG"
        private const val MESSAGE_TAG = "MessageFragment_TAG"
        private const val DESTINATION_TAG = "Destination"
        private const val COMPARATOR_TAG = "ComparatorFragment_TAG"
        private const val AD_INFO_TAG = "InfoFragmentAd_TAG"
        private const val GALLERY_TAG = "GalleryFragment_TAG"
        private const val SHIPPING_SERVICE_TAG = "ShippingServiceFragment_TAG"
        private const val HELPER_MODAL_TAG = "FenvaVelFragment_TAG"
        private const val DEALER_TAG = "DealerFragment_TAG"
        private const val NOTIFICATION_COMPONENT_TAG = "NotificationComponentFragment_TAG"

        /**
         * Only the toolbar style goes into the arguments. The listing, pending flag and listeners
         * are set in fields through setAdData, and onViewCreated copies the listing into the view
         * model only when there is no saved state.
         */
        fun newInstance(
            listener: OptionsListener?, model: Listing,
            iListener: AdFragmentListener?, subsidaryListener: MyAdListener?,
            isPendingRefresh: Boolean = false,
            toolbarStyle: Status = Status.Full
        ): AdFragment = AdFragment().also {
            it.arguments = bundleOf(
                AD_UI_STYLE_KEY to toolbarStyle
            )
            it.setAdData(listener, model, iListener, subsidaryListener, isPendingRefresh)
        }
    }

}
