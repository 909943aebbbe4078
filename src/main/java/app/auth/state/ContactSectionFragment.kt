/*
 * Shows the contact block of an ad detail screen and turns its taps into dialogs, calls, modals
 * and navigation. Three collectors drive it: the shared ad state sets visibility and feeds the
 * view model, the view model's UI state is bound into the contact summary, and its one-shot
 * results are handled in handleEffect. Taps come back through onStateChanged into onAction, which
 * calls the view model; follow changes are posted as a notification that this fragment also
 * observes and hands back to the view model. The message modal reports its close through a
 * fragment result, which hides the keyboard and pops the modal.
 */
package app.auth.state

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ad.detail.AdDetailFragment
import ad.detail.AdDetailState
import app.analytics.TrackingEvent
import app.auth.AuthNavigator
import sections.SectionFragment
import button.LargeButtonUiModel
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import app.contact2.ContactModel
import app.contact2.ContactState
import contacts.LegalTermsFragment
import app.contact2.ContactSummary
import core.AppContainer
import databinding.AdState
import app.dealer.DealerFragment
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import info.InfoFragment
import listeners.InfoFragmentListener
import app.contacts.ContactDescriptor
import app.contacts.MessageFragment
import ui.navigation.NavigationFragment
import app.notify.NotificationApi
import app.notify.NotificationCallback
import app.notify.NotificationName
import content.ContentType
import app.strings.StringKeys
import app.livedata.ActivityUtils
import app.livedata.FragmentNavigator
import app.livedata.ShareIntents
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest

class ContactSectionFragment: SectionFragment(), LegalTermsFragment, InfoFragmentListener, NotificationCallback {

    override val type: ContentType
        get() = ContentType.ContactSection

    /**
     * The factory runs on first access only, so the current ad and the opened-from-list flag are
     * captured once and later stateHolder changes do not rebuild the view model.
     */
    private val viewModel: AdContactViewModel by viewModels {
        AdContactViewModel.Factory(stateHolder.currentAd, stateHolder.isOpenedFromList, this)
    }
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: AdState? = null
    private fun getBinding() = binding!!

    /**
     * Holds isFollowing from the last Authenticated state; it is passed to showContactOptions when
     * a Loaded tap arrives.
     */
    private var flagged = false
    private var messageFragment: MessageFragment? = null

    private val requestManager by lazy { Glide.with(this) }
    /**
     * Evaluated once on first use, so whatever it yields then, including null when there is no
     * context, is kept.
     */
    private val adHelper by lazy { context?.let { AuthNavigator(it)  } }

    /**
     * The tracking event is sent only when the flag is true, the current ad is a ModelClassified
     * and its xitiParams are non-null; hiding the keyboard and popping always happen.
     */
    private fun handleNavigationClose(isXitiEventSent: Boolean) {
        if (isXitiEventSent) {
            val account = stateHolder.currentAd
            if(account is ModelClassified) {
                val xitiParams = account.xitiParams
                if (xitiParams != null) {
                    AppContainer.services().tracker().trackEvent(TrackingEvent.XitiParams(xitiParams))
                }
            }
        }
        activity?.let { ActivityUtils.hideKeyboard(it) }
        // Inclusive pop removes the entry tagged MESSAGE_TAG itself along with anything stacked
        // above it.
        activity?.supportFragmentManager?.popBackStack(MESSAGE_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = AdState.inflate(inflater, container, false)

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Only follow-dealer notifications are handled. The isAdded check sits inside the posted block
     * because the fragment can be detached between posting and running.
     */
    override fun onNotification(notificationName: NotificationName, data: Any?) {
        when (notificationName) {
            is NotificationName.FollowDealerNotification -> {
                activity?.runOnUiThread {
                    if (isAdded()) {
                        viewModel.onAccountUpdated(data)
                    } else {
                        Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
                    }
                }
            }
            else -> { /* no-op */ }
        }
    }

    /**
     * Loaded opens the contact options with the stored follow flag, Loading asks the view model
     * for the account, Failed requires login and retries toggleFollow after it, and Idle opens the
     * info modal.
     */
    fun onAction(action: ContactState) {
        when (action) {
            is ContactState.Loaded -> viewModel.showContactOptions(action.user, flagged)
            is ContactState.Loading -> viewModel.onAccountReady()
            is ContactState.Failed -> activity?.let {
                adHelper?.requireLogin(it.supportFragmentManager, it) { viewModel.toggleFollow() }
            }
            is ContactState.Idle -> showInfoFragment()
        }
    }

    /** The contact section component reports a tap. */
    override fun onStateChanged(state: ContactState) = onAction(state)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment is both owner and callback, so it also receives the notification it posts
        // itself in handleEffect.
        NotificationApi.getInstance().observe(NotificationName.FollowDealerNotification, this, this)

        registerMessageResultListener()
        launchCollectors()
    }

    fun popFragment() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /** The info modal was left by either button: it is closed. */
    override fun onInfoClosed() = popFragment()

    private fun registerMessageResultListener() {
        // Registered on the activity's manager because the message modal is shown there; tying it
        // to viewLifecycleOwner removes it when the view is destroyed.
        activity?.supportFragmentManager?.setFragmentResultListener(
            MESSAGE_REQUEST_KEY, viewLifecycleOwner) { _, result ->
            val isXitiEventSent = result.getBoolean(MESSAGE_RESULT_NAVIGATION_CLOSE_KEY)
            handleNavigationClose(isXitiEventSent)
        }
    }

    private fun launchCollectors() {
        // Each collector runs only while the view is at least started, and collectLatest drops an
        // unfinished block when a newer value arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            stateHolder.state.collectLatest {
                viewModel.setAdState(it)
                applyVisibility(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uiState.collectLatest {
                bindState(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.result.collectLatest {
                // Null results and results without content are skipped.
                it?.content?.let { action -> handleEffect(action) }
            }
        }
    }

    /**
     * Each effect maps to one UI step; FollowFailed is ignored here. AccountReady needs an
     * AdDetailFragment parent in both branches, otherwise nothing happens.
     */
    private fun handleEffect(action: ContactAction) {
        when (action) {
            is ContactAction.ContactSelected -> showContactOptions(action.contact, action.items)
            is ContactAction.ContactListSelected -> showMessageFragment(action.contacts, action.count, action.label, action.xitiEvent)
            is ContactAction.NumberSelected -> showMessage(action.number)
            is ContactAction.AccountFollowed ->
                NotificationApi.getInstance().postNotification(NotificationName.FollowDealerNotification, action.accountId)
            is ContactAction.FollowFailed -> Unit
            is ContactAction.AccountReady -> {
                // With a session the parent's listener handles the account; without one, a
                // DealerFragment is pushed into the parent's navigation fragment.
                if(AppContainer.repositories().sessionRepo.hasSession()) {
                    (parentFragment as? AdDetailFragment)?.adFragmentListener?.onAccountSelected(action.accountId)
                } else {
                    val dealerFragment = DealerFragment.newInstance(action.accountId)
                    (parentFragment as? AdDetailFragment)?.navigationFragment?.addChildFragment(dealerFragment, DEALER_TAG)
                }
            }
        }
    }

    private fun applyVisibility(adState: AdDetailState) {
        // Returns silently when there is no view yet or any longer.
        val rootBind = view ?: return
        // Any state other than Loaded, such as loading, hides the whole section.
        rootBind.visibility = if (adState is AdDetailState.Loaded) View.VISIBLE else View.GONE
    }

    /**
     * Authenticated binds the full summary; every other state binds a placeholder holding only the
     * stock label and the current ad's address line.
     */
    private fun bindState(it: AuthState) {
        if (it is AuthState.Authenticated) {
            flagged = it.isFollowing
            val account = it.model.ownerAccount
            // The activity domain is looked up only when the owner account and its id are present.
            val activityDomain = account?.id?.let { al -> AppContainer.repositories().activityDomainRepo.findDomain(al) }

            // The legal button needs the comparator enabled, a description and an unlocked state;
            // for example a description of "terms" becomes the button text "Terms".
            val legalMentionUiModel: LargeButtonUiModel? = if (stateHolder.isComparatorEnabled
                    && it.model.description != null
                    && !stateHolder.isLocked) {
                LargeButtonUiModel(text = it.model.description?.capitalize(Locale.getDefault()) ?: "")
            } else null
            // The stroke tint comes from the follow status only when the comparator is enabled and
            // the user is logged in or the ad was opened from a list; otherwise it is null.
            val backgroundTint = if (stateHolder.isComparatorEnabled && (stateHolder.isLoggedIn() || stateHolder.isOpenedFromList)) {
                it.followStatus.colors
            } else null
            getBinding().b.bindModel(
                model = ContactSummary(
                    logo = it.model.address?.logo,
                    stockText = AppContainer.services().labelStore().localize(StringKeys.StockLabel.key),
                    address1 = it.model.address?.line ?: "",
                    address2 = activityDomain?.title ?: "",
                    address3 = it.model.address?.line2,
                    address4 = it.model.address?.line3,
                    title = account?.getDisplayName() ?: "",
                    newAd = it.model.isNegotiable ?: false,
                    strokeTint = backgroundTint,
                    infoIcon = R.drawable.ic_info,
                    users = it.model.users.map { model ->
                        ContactModel(
                            user = model,
                            owner = false) },
                    legalMentionUiModel = legalMentionUiModel,
                    showMessage = stateHolder.isLoggedIn() || stateHolder.isOpenedFromList
                ),
                requestManager = requestManager
            )
        } else {
            getBinding().b.bindModel(
                model = ContactSummary(
                    logo = null,
                    stockText = AppContainer.services().labelStore().localize(StringKeys.StockLabel.key),
                    address1 = stateHolder.currentAd?.address?.line ?: "",
                    address2 = "",
                    address3 = "",
                    address4 = "",
                    title = "",
                    newAd = false,
                    strokeTint = null,
                    infoIcon = R.drawable.ic_info,
                    users = listOf(),
                    legalMentionUiModel = null,
                    showMessage = stateHolder.isLoggedIn() || stateHolder.isOpenedFromList
                ),
                requestManager = requestManager
            )
        }
        // Set after every bind so component taps reach onStateChanged.
        getBinding().b.listener = this
    }

    /**
     * Index 0 selects the account; any other index passes its own text to selectNumber, so with
     * three options tapping index 2 sends options[2]. Cancel and dismissing both clear the loading
     * flag, while picking an item does not clear it here.
     */
    private fun showContactOptions(account: ModelUserWrapper, options: Array<String>) {
        context?.let { ctx ->
            val alertDialog = AlertDialog.Builder(ctx)
            alertDialog
                .setItems(options) { _, optionIndex ->
                    if (optionIndex == 0) viewModel.setAccountOf(account) else viewModel.selectNumber(options[optionIndex])
                }
                .setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.CancelKeys.key)) { _, _ ->
                    stateHolder.setLoadingFlag(false)
                }
                .setOnCancelListener {
                    stateHolder.setLoadingFlag(false)
                }
            val dialog = alertDialog.create()
            // The negative button is recoloured in the show listener because the dialog's buttons
            // are reliably available only once it is shown.
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
            }
            dialog.show()
        }
    }

    private fun showMessage(number: String) {
        activity?.let {
            // Opens the dialer with the number through an intent rather than placing the call.
            ActivityUtils.launch(it, ShareIntents.createDialIntent(number))
        }
    }

    private fun showInfoFragment() {
        val infoFragment = InfoFragment.newInstance(
            title = AppContainer.services().labelStore().localize(StringKeys.ContactSectionTitle.key),
            text = AppContainer.services().labelStore().localize(StringKeys.ContactSectionText.key)
        )
        // Lets onInfoClosed pop this modal when either button closes it.
        infoFragment.listener = this

        activity?.let { FragmentNavigator.showModal(it.supportFragmentManager, infoFragment, it, INFO_AD_TAG) }
    }

    private fun showMessageFragment(
        contacts: List<ModelUserWrapper>,
        count: Int,
        label: String?,
        xitiEvent: ModelXiti?) {
        // The request key passed here is the one the listener in registerMessageResultListener
        // waits on; the fragment is wrapped in a NavigationFragment and shown under MESSAGE_TAG,
        // which handleNavigationClose pops.
        val messageFragment = MessageFragment.newInstance(
            contacts,
            ContactDescriptor.Single(count, label, xitiEvent),
            MESSAGE_REQUEST_KEY)
        this.messageFragment = messageFragment
        val navigationFragment = NavigationFragment.create(messageFragment)
        activity?.let { FragmentNavigator.showModal(it.supportFragmentManager, navigationFragment, it, MESSAGE_TAG) }
    }

    companion object {
        /**
         * The modal reports its result under this request key, and the listener reads
         * MESSAGE_RESULT_NAVIGATION_CLOSE_KEY from it, so both must match what MessageFragment
         * uses.
         */
        const val MESSAGE_REQUEST_KEY = "AdCntSection_MESSAGE_REQUEST_KEY"
        const val MESSAGE_RESULT_NAVIGATION_CLOSE_KEY =
            "MessageFragment_RESULT_NAVIGATION_CLOSE_KEY"
        private const val INFO_AD_TAG = "InfoFragmentAd_TAG"
        private const val MESSAGE_TAG = "MessageFragment_TAG"
        private const val DEALER_TAG = "DealerFragment_TAG"
    }
}
