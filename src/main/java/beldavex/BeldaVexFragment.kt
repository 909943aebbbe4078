/*
 * Shows a localized title, message and footer, one contact row and a close button. newInstance()
 * stores the contact and a listener in fields. onViewCreated copies the contact into the view
 * model only on a fresh start, then builds the row from the view model's copy. Tapping the row
 * opens a one-entry dialog with the contact's number, and picking it launches a dial intent. Close
 * calls the listener's onClose(). The binding exists only between onCreateView and onDestroyView.
 */
package beldavex

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.state3.ViewModelFragment
import ui.binding.BeldaVexBinding
import app.catalog.LabelStore
import app.strings.StringKeys
import core.AppContainer
import app.error.weak
import app.livedata.ShareIntents
import app.livedata.ActivityUtils
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.account.ModelContact
import listeners.PublishDeniedFragmentListener

class BeldaVexFragment :
    ViewModelFragment<BeldaVexViewModel>(BeldaVexViewModel::class.java) {

    private var binding: BeldaVexBinding? = null
    private var contact: ModelContact? = null
    var listener: PublishDeniedFragmentListener? by weak()

    init {
        flags.set(1, true)
    }

    private val bindingNotNull: BeldaVexBinding
        get() = binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment restored from saved state has not been through newInstance, so its contact
        // field is empty; the view model's value is kept rather than overwritten.
        if (savedInstanceState == null) {
            viewModel.contact = contact
        }

        bindingNotNull.tvTitle.text = AppContainer.services().labelStore().localize(StringKeys.CancelKeys.key)
        bindingNotNull.tvMessage.text = AppContainer.services().labelStore().localize(StringKeys.MessageKeys.key)
        bindingNotNull.tvFooter.text = AppContainer.services().labelStore().localize(StringKeys.ButtonKeys.key)

        viewModel.contact?.let {
            // Attached to the container, so the returned view is the container itself.
            val contactView =
                LayoutInflater.from(requireContext()).inflate(R.layout.contact_item, bindingNotNull.llContacts, true)
            // Missing name parts become empty strings; for example, only lastName "Doe" gives "
            // Doe".
            val name = "${it.firstName ?: ""} ${it.lastName ?: ""}"
            contactView.findViewById<TextView?>(R.id.tvContactName)?.text = name
            // The phone number wins, and mobile is shown only when phone is null.
            contactView.findViewById<TextView?>(R.id.tvContactNumber)?.text = it.phone ?: it.mobile

            // The listener sits on the container returned by inflate, so a tap anywhere in the
            // contacts area opens the dialog.
            contactView.setOnClickListener { v ->
                onPhoneClicked(it, v)
            }
        }

        bindingNotNull.btnClose.setOnClickListener {
            onCloseClicked(it)
        }
    }

    // Lets the user pick the contact's number from a dialog.
    private fun onPhoneClicked(contact: ModelContact, view: View) {
        // Holds exactly one entry, the phone or else the mobile number, which may be null.
        val items = arrayOf(contact.phone ?: contact.mobile)
        val builder = AlertDialog.Builder(requireContext())
        builder.setItems(items) { _, which -> onNumberSelected(items, which) }
        builder.setNegativeButton(
            AppContainer.services().labelStore().localize(StringKeys.NegativeButtonKeys.key),
            null
        )
        val dialog = builder.create()
        // Dialog buttons exist only once the dialog is shown, so the negative button is recoloured
        // in the show listener.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }
        dialog.show()
    }

    private fun onNumberSelected(items: Array<String?>, which: Int) {
        // Only index 0 exists, and a null number is ignored.
        if (which == 0) {
            items[which]?.let { openNumber(it) }
        }
    }

    private fun openNumber(number: String) {
        // Nothing is launched when the fragment is not attached to an activity.
        activity?.let { ActivityUtils.launch(it, ShareIntents.createDialIntent(number)) }
    }

    private fun onCloseClicked(view: View) {
        listener?.onClose()
    }

    fun setContactListener(contact: ModelContact?, listener: PublishDeniedFragmentListener) {
        this.contact = contact
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BeldaVexBinding.inflate(inflater, container, false)
        return bindingNotNull.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so the fragment keeps no view references after its view is destroyed.
        binding = null
    }

    companion object {
        fun newInstance(contact: ModelContact?, listener: PublishDeniedFragmentListener): BeldaVexFragment {
            val fragment = BeldaVexFragment()
            // The values go into fields, not the arguments bundle, so they are not restored when
            // the system recreates the fragment.
            fragment.setContactListener(contact, listener)
            return fragment
        }
    }
}
