package app.contacts

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.livedata.ActivityUtils
import app.livedata.ShareIntents
import app.state3.BaseFragment
import app.ui.ThemedToolbar
import util.ArrayTools.appendToArray
import com.mbdiffusion.agriaffaires.R
import contact.ContactListAdapter
import core.AppContainer
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import kotlinx.coroutines.flow.collectLatest
import selection.ItemSelectionListener
import app.strings.StringKeys
import ui.binding.DestinationBinding

/**
 * Displays a list of contacts. Depending on the arguments, the user either
 * selects contacts to send a message to, or picks a single contact to reach
 * by phone or e-mail.
 */
class DestinationFragment : BaseFragment(), ItemSelectionListener {
    /**
     * Lazy, so the lookup happens on first use, after newInstance has set the arguments; a missing
     * key throws on that first use.
     */
    private val requestKey by lazy {
        arguments?.getString(REQUEST_KEY) ?: throw IllegalArgumentException("Required value was null.")
    }

    /**
     * This lambda runs only when viewModel is first accessed. getBoolean never returns null, so
     * that line throws only if arguments is null; a missing CALL_KEY reads as false.
     */
    private val viewModel: ContactSelectionViewModel by viewModels {
        // Retrieve arguments
        val isMultiSelect = arguments?.getBoolean(CALL_KEY) ?: throw IllegalArgumentException("Required value was null.")
        val contacts =
            arguments?.getParcelableArrayList<ModelUserWrapper>(CONTACTS_KEY) ?: throw IllegalArgumentException("Required value was null.")
        val contactDescriptor =
            arguments?.getParcelable<ContactDescriptor>(CONTACT_DESCRIPTOR_KEY) ?: throw IllegalArgumentException("Required value was null.")

        ContactSelectionViewModel.ContactSelectionViewModelFactory(isMultiSelect, contacts, contactDescriptor, this)
    }

    private var binding: DestinationBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws
     * NullPointerException.
     */
    private val safeBinding get() = binding!!

    /** Updates the visibility and enabled state of the send button. */
    private fun updateButtons() {
        // The send button appears only when isMultiSelect is false, the mode in which items are
        // toggled into the selection.
        safeBinding.sendButton.visibility = if (viewModel.isMultiSelect()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // An empty selection disables the button and dims it to 70% opacity.
        if (viewModel.selectedContacts.size > 0) {
            safeBinding.sendButton.isEnabled = true
            safeBinding.sendButton.alpha = 1.0f
        } else {
            safeBinding.sendButton.isEnabled = false
            safeBinding.sendButton.alpha = 0.7f
        }
    }

    /** Opens [number] using the [ShareIntents.createDialIntent] action. */
    private fun openLink(number: String) {
        activity?.let {
            ActivityUtils.launch(it, ShareIntents.createDialIntent(number))
        }
    }

    /** Opens a new mail to [address]. */
    private fun openMail(address: String) {
        activity?.let {
            ActivityUtils.launch(it, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
        }
    }

    /**
     * Called when the [MessageFragment] delivers its result.
     * Closes the keyboard and the associated [MessageFragment], then asks the
     * [viewModel] to refresh.
     */
    private fun onMessageResult(requestKey: String, result: Bundle) {
        // Close keyboard and hide MessageFragment
        activity?.let { ActivityUtils.hideKeyboard(it) }
        // Pops the most recent entry of the parent fragment manager's back stack.
        parentFragmentManager.popBackStack()

        // observeState turns this refresh event into this fragment's own result.
        viewModel.emitRefresh()
    }

    /** Listens for the result of the [MessageFragment]. */
    private fun registerResultListener() {
        // Bound to viewLifecycleOwner, so the listener goes away with the view and is registered
        // again on each onViewCreated.
        parentFragmentManager.setFragmentResultListener(
            DestinationFragment_MESSAGE_REQUEST_KEY,
            viewLifecycleOwner) { key, result ->
                onMessageResult(key, result)
            }
    }

    /** Creates a [MessageFragment] and adds it through the navigation controller. */
    private fun onSendClick(view: View) {
        // The MessageFragment answers under DestinationFragment_MESSAGE_REQUEST_KEY, the key
        // registerResultListener waits on.
        val fragment = MessageFragment.newInstance(
            viewModel.selectedContacts,
            viewModel.contactDescriptor,
            DestinationFragment_MESSAGE_REQUEST_KEY
        )

        navigationFragment?.addChildFragment(fragment, MessageFragment_TAG)
    }

    /** Handles a click on the toolbar navigation icon. */
    private fun onNavigationClick(view: View) {
        viewModel.emitUpdate()
    }

    /** Updates interface text and behaviour. */
    private fun setupViews() {
        safeBinding.contactList.layoutManager = LinearLayoutManager(context)
        // The adapter gets viewModel.selectedContacts, the same collection onItemAction changes.
        safeBinding.contactList.adapter = ContactListAdapter(
            viewModel.contacts, context as Context, this,
            viewModel.isMultiSelect(), viewModel.selectedContacts
        )

        safeBinding.headingText.text = AppContainer.services().labelStore().localize(StringKeys.Heading.key)
        safeBinding.sendButton.text = AppContainer.services().labelStore().localize(StringKeys.SendButton.key)
        safeBinding.sendButton.setOnClickListener { onSendClick(it) }

        updateButtons()
    }

    /** Sends the fragment result whenever the view model emits a refresh event. */
    private fun observeState() {
        // Collection pauses while the view lifecycle is below STARTED and ends with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collectLatest { event ->
                if (event is ContactSelectionViewModel.SelectionEvent.RefreshEvent) {
                    // The bundle is empty; only the request key carries meaning to the receiver.
                    sendResult(requestKey, bundleOf())
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerResultListener()
        setupViews()
        observeState()
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)

        // Display close icon instead
        toolbar.navigationIcon = loadCloseIcon(context)
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }

        return toolbar
    }

    /** Picks the title key according to [ContactSelectionViewModel.isMultiSelect]. */
    override fun getTitle(context: Context): String {
        val key = if (viewModel.isMultiSelect()) {
            StringKeys.SelectTitle
        } else {
            StringKeys.NewTitle
        }

        return AppContainer.services().labelStore().localize(key.key)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DestinationBinding.inflate(inflater, container, false)

        return safeBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * When [ContactSelectionViewModel.isMultiSelect] is false, the item is added
     * to or removed from the selection. Otherwise a dialog lists the contact's
     * phone and e-mail, and the chosen entry is opened with
     * [ShareIntents.createDialIntent].
     */
    override fun onItemAction(item: ModelUserWrapper, action: String) {
        if (!viewModel.isMultiSelect()) {
            // Only the exact string "Toggle" adds; every other action removes the item.
            if (action == "Toggle") {
                viewModel.selectedContacts.add(item)
            } else {
                viewModel.selectedContacts.remove(item)
            }

            updateButtons()
        } else {
            // Entries are phone first, then e-mail, each only when non-null; with neither, the
            // dialog shows only the cancel button.
            var items = arrayOf<String>()

            item.user.phone?.let { items = appendToArray(items, it) }
            item.user.email?.let { items = appendToArray(items, it) }

            val builder = AlertDialog.Builder(requireContext())
            // The phone entry opens the dialler, the e-mail entry a new mail.
            builder.setItems(items) { _, which -> if (items[which] == item.user.email) openMail(items[which]) else openLink(items[which]) }

            builder.setNegativeButton(
                AppContainer.services().labelStore().localize(StringKeys.CancelKeys.key),
                null
            )
            val dialog = builder.create()

            // The dialog's buttons exist only once it is shown, so the colour is set in the show
            // listener.
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            }

            dialog.show()
        }
    }

    companion object Factory {
        private const val REQUEST_KEY = "DestinationFragment_REQUEST_KEY"
        /**
         * This key carries the isMultiSelect flag.
         */
        private const val CALL_KEY = "CALL_KEY"
        private const val CONTACTS_KEY = "CONTACTS_KEY"
        private const val CONTACT_DESCRIPTOR_KEY = "CONTACT_DESCRIPTOR_KEY"
        private const val DestinationFragment_MESSAGE_REQUEST_KEY = "DestinationFragment_MESSAGE_REQUEST_KEY"
        private const val MessageFragment_TAG = "MessageFragment_TAG"

        /**
         * All four arguments are required; the lazily read ones throw on first use when absent.
         */
        fun newInstance(
            contacts: List<ModelUserWrapper>,
            isMultiSelect: Boolean,
            contactDescriptor: ContactDescriptor,
            requestKey: String
        ): DestinationFragment {
            return DestinationFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    CALL_KEY to isMultiSelect,
                    CONTACTS_KEY to contacts,
                    CONTACT_DESCRIPTOR_KEY to contactDescriptor
                )
            }
        }
    }
}
