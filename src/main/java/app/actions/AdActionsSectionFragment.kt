/*
 * Shows the action buttons for an ad and sends each choice to messaging, a contact picker or a
 * phone-number dialog. While the view is started, it collects the view model's ad state and
 * rebinds the actions view on each loaded or updated ad, with this fragment as the click listener.
 * A message or contact choice opens a destination picker when the ad has more than one user, and
 * otherwise goes straight to a message modal or a phone dialog. Modals are pushed under back stack
 * names, and the result listeners registered in onViewCreated pop those names when the child
 * screens report back.
 */
package app.actions

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.util.ArrayUtils
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import ad.view.AdViewUIModel
import app.analytics.TrackingEvent
import app.contacts.ContactDescriptor
import app.contacts.DestinationFragment
import app.contacts.MessageFragment
import app.livedata.ActivityUtils
import app.livedata.FragmentNavigator
import app.livedata.ShareIntents
import ad.detail.AdDetailState
import databinding.AdActionsSectionBinding
import ui.navigation.NavigationFragment
import sections.SectionFragment
import content.ContentType
import widget.ActionsListener
import core.AppContainer
import app.strings.StringKeys
import kotlinx.coroutines.flow.collectLatest

class AdActionsSectionFragment : SectionFragment(), ActionsListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var binding: AdActionsSectionBinding? = null
    private var destinationSection: DestinationFragment? = null
    private var messageSection: MessageFragment? = null

    override val type: ContentType get() = ContentType.Ad

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val getBinding: AdActionsSectionBinding
        get() = binding!!

    private fun bindAdView(adView: AdViewUIModel) {
        // If the binder does not return an ActionsProvider, nothing is rebound and the previous
        // actions stay on screen.
        val binder = modalBinder.bind(adView, type) as? ActionsProvider ?: return

        getBinding.actionsView.setActions(binder.buildActions()).also {
            getBinding.actionsView.setListener(this)
        }
    }

    /**
     * The key is compared with the localized message and contact labels looked up at call time; a
     * key matching neither label does nothing.
     */
    override fun onActionSelected(key: String)  {
        val labels = AppContainer.services().labelStore()
        when (key) {
            labels.localize(StringKeys.MessageKey.key) -> {
                (viewModel().currentAd as? ModelClassified)?.xitiParams?.let {
                    AppContainer.services().tracker().trackEvent(TrackingEvent.MessageActionClicked(it))
                }
                viewModel().currentAd?.users?.let {
                    // Two or more users open the picker in single-select mode, one user opens the
                    // message modal directly, and an empty list also goes to showMessageSection.
                    if(it.size > 1) showDestinationSection(false) else showMessageSection(it)
                }
            }
            labels.localize(StringKeys.ContactKey.key) -> {
                (viewModel().currentAd as? ModelClassified)?.xitiParams?.let {
                    AppContainer.services().tracker().trackEvent(TrackingEvent.ContactActionClicked(it))
                }
                viewModel().currentAd?.users?.let {
                    // For contact, several users open the picker in multi-select mode, while an
                    // empty list does nothing.
                    if(it.size > 1) showDestinationSection(true)
                    else if(it.isNotEmpty()) {
                        // Raised before the dialog opens; the cancel button, picking an item and
                        // dismissing the dialog lower it again.
                        viewModel().setLoadingFlag(true)
                        showContactDialog(it[0])
                    }
                }
            }
        }
    }

    private fun popDestinationFragment() {
        // Inclusive pop of the entry named "Destination", the name showDestinationSection passes
        // to showModal.
        activity?.supportFragmentManager?.popBackStack("Destination", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * The close event is tracked only when isClosed is true, but the keyboard is hidden and the
     * message modal popped in either case.
     */
    private fun onMessageClosed(isClosed: Boolean) {
        if (isClosed) {
            (viewModel().currentAd as? ModelClassified)?.xitiParams?.let {
                AppContainer.services().tracker().trackEvent(TrackingEvent.MessageClosed(it))
            }
        }
        activity?.let {
            ActivityUtils.hideKeyboard(it)
        }
        activity?.supportFragmentManager?.popBackStack("MessageFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun showContactDialog(user: ModelUserWrapper) {
        context?.let {context ->
            viewModel().let { vm ->
                if (vm.isOpenedFromList) {
                    vm.setLoadingFlag(false)
                    return
                }
                // Only the non-empty contact values are offered as dialog items
                var contacts = arrayOf<String>()

                val phone = user.user.phone
                // Items are appended phone first, then mobile; with both empty, the dialog shows
                // only the cancel button.
                if (!phone.isNullOrEmpty()) contacts = contacts + phone

                val mobile = user.user.mobile
                if (!mobile.isNullOrEmpty()) contacts = contacts + mobile

                val builder = AlertDialog.Builder(context)
                // which indexes the same contacts array the dialog shows, so the tapped number is
                // the one dialed.
                builder.setItems(contacts) { _, which ->
                    vm.setLoadingFlag(false)
                    openUrl(contacts[which])
                }

                builder.setNegativeButton(
                    AppContainer.services().labelStore().localize(
                        StringKeys.CancelKeys.key
                    )
                ) { _, _ ->
                    vm.setLoadingFlag(false)
                }

                // Handles a back press or outside tap, which does not go through the negative
                // button's handler.
                builder.setOnCancelListener {
                    vm.setLoadingFlag(false)
                }

                val dialog = builder.create()

                // The negative button is looked up only once the dialog is showing.
                dialog.setOnShowListener {
                    dialog.colorNegativeButton(context, it)
                }

                dialog.show()
            }


        }
    }

    /**
     * Gives the dialog's negative button the app's primary color.
     */
    private fun AlertDialog.colorNegativeButton(context: Context, di: DialogInterface) {
        getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }

    private fun openUrl(url: String) {
        (viewModel().currentAd as? ModelClassified)?.xitiParams?.let {
            AppContainer.services().tracker().trackEvent(TrackingEvent.ContactItemClicked(it))
        }
        // Tracking runs before the activity check, so the click is recorded even if no dial intent
        // is launched.
        activity?.let { ActivityUtils.launch(it, ShareIntents.createDialIntent(url)) }
    }

    private fun showDestinationSection(isContact: Boolean) {
        val ad = viewModel().currentAd ?: return
        // The ad's priority is used as the numeric id in the contact descriptor; without it no
        // picker opens.
        val adId = ad.priority ?: return

        // The request key must match the one in registerResultListeners, or the picker is never
        // popped on result.
        destinationSection = DestinationFragment.newInstance(
            contacts = ad.users,
            isMultiSelect = isContact,
            contactDescriptor = ContactDescriptor.Single(adId.toInt(), ad.ownerAccount?.id?.toString(), (ad as? ModelClassified)?.xitiParams),
            requestKey = "AdCntActionsSection_CNT_DESTINATION_REQUEST_KEY"
        )?.also { fragment ->
            activity?.supportFragmentManager?.let { FragmentNavigator.showModal(it, NavigationFragment.create(fragment), activity, "Destination") }
        }
    }

    private fun showMessageSection(users: List<ModelUserWrapper>) {
        val ad = viewModel().currentAd ?: return
        val adId = ad.priority ?: return

        // The request key pairs with the message listener in registerResultListeners, and the tag
        // with the pop in onMessageClosed.
        messageSection = MessageFragment.newInstance(
            contacts = users,
            contactDescriptor = ContactDescriptor.Single(adId.toInt(), ad.ownerAccount?.id?.toString(), (ad as? ModelClassified)?.xitiParams),
            requestKey = "AdCntActionsSection_MESSAGE_REQUEST_KEY"
        )?.also { fragment ->

            activity?.supportFragmentManager?.let { FragmentNavigator.showModal(it, NavigationFragment.create(fragment), activity, "MessageFragment_TAG") }
        }
    }

    /**
     * Only Loaded and Updated carry an ad to bind; every other state leaves the actions view as it
     * is.
     */
    private fun handleAdEvent(state: AdDetailState) {
        val ad = when (state) {
            is AdDetailState.Loaded -> state.ad
            is AdDetailState.Updated -> state.ad
            else -> null
        } ?: return
        bindAdView(ad)
    }

    private fun registerResultListeners() {
        // Tied to viewLifecycleOwner, so the listener is removed with the view; a missing close
        // flag reads as false.
        activity?.supportFragmentManager?.setFragmentResultListener("AdCntActionsSection_MESSAGE_REQUEST_KEY", viewLifecycleOwner) { _, bundle ->
            val isClosed = bundle.getBoolean("MessageFragment_RESULT_NAVIGATION_CLOSE_KEY")

            onMessageClosed(isClosed)
        }
        // Any result from the picker pops it, whatever the bundle holds.
        activity?.supportFragmentManager?.setFragmentResultListener("AdCntActionsSection_CNT_DESTINATION_REQUEST_KEY", viewLifecycleOwner) { _, _ ->
            popDestinationFragment()
        }
    }

    private fun observeAdEvents() {
        // Collection pauses below STARTED, and collectLatest drops the handling of a state when a
        // newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel().state.collectLatest { handleAdEvent(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AdActionsSectionBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerResultListeners()
        observeAdEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not kept alive.
        binding = null
    }

    companion object

}
