/*
 * Lets the user pick one address and any number of contacts for a set of classified ids, then
 * hands the choice to a listener on save or cancel. The ids arrive through newInstance and are
 * copied into the view model. The address and contacts live in the view model's state, which the
 * list rows read and change through the insertion-listener callbacks. After each change the
 * fragment asks the adapter to move the matching block and re-checks whether save is enabled,
 * which needs both an address and at least one contact.
 */
package app.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classifieds.adapter.AccountDetailsHelper
import core.AppContainer
import app.error.weak
import app.insertion.InsertionInformationAdapter
import app.insertion.InsertionListener
import app.listeners.EditAddressListener
import app.state3.LogicFragment
import app.strings.StringKeys
import com.bumptech.glide.Glide
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import ui.binding.EditAddressBinding

class EditAddressFragment :
    LogicFragment<AccountDetailsHelper, EditAddressViewModel>(
        EditAddressViewModel::class.java
    ),
    InsertionListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; requireBinding and the !! uses throw outside that window.
     */
    private var binding: EditAddressBinding? = null

    var listener by weak<EditAddressListener?>()

    private val requestManager by lazy { Glide.with(this) }

    /**
     * Ids given to newInstance; they reach the view model only when the view is created without
     * saved state.
     */
    private var classifiedIds: List<Int> = ArrayList()

    init {
        flags.set(1, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = EditAddressBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on a fresh start, so a restored view model keeps its selectedIds instead of taking
        // this field's value.
        if (savedInstanceState == null)
            viewModel.selectedIds = classifiedIds
        setSaveEnabled(hasSelection())
        with(binding!!) {
            saveButton.text = AppContainer.services().labelStore()
                .localize(StringKeys.Save.key)

            saveButton.setOnClickListener {
                // Saving needs the address id: with no address, or an address whose id is null,
                // the click does nothing.
                val checkoutId = viewModel.state.address?.id ?: return@setOnClickListener
                // Contacts with a null id are dropped, so three selected contacts with one null id
                // send two ids.
                val contacts = viewModel.state.contacts.mapNotNull { it.id }
                if (hasSelection()) listener?.onSave(viewModel.selectedIds, checkoutId, contacts)
            }
            cancelButton.setOnClickListener { listener?.onCancel() }
        }

        refreshSaveButton()
        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun onPositionSelected(value: Int) {

    }

    override fun createLogicController(viewModel: EditAddressViewModel): AccountDetailsHelper {
        return AccountDetailsHelper(viewModel)
    }

    fun onAddressSelected(address: ModelAddress) {
        // The state is stored before the save check below, because updateSaveButton reads it.
        viewModel.state.address = address
        (requireBinding().recyclerView.adapter as? InsertionInformationAdapter)?.moveAddressBlock()
        updateSaveButton()

    }

    /**
     * Adds the contact if absent and removes it if present, but the list is changed only when it
     * is an ArrayList; the user block move and the save check run either way.
     */
    fun toggleContact(contact: ModelUserWrapper) {
        (viewModel.state.contacts as? ArrayList)?.let { list ->
            if (list.contains(contact)) list.remove(contact) else list.add(contact)
        }
        (requireBinding().recyclerView.adapter as? InsertionInformationAdapter)?.moveUserBlock()
        updateSaveButton()
    }

    fun containsContact(contact: ModelUserWrapper): Boolean {
        return contact in viewModel.state.contacts
    }

    fun isSelectedAddress(address: ModelAddress): Boolean {
        return viewModel.state.address == address
    }

    private fun requireBinding(): EditAddressBinding = binding!!

    private fun setSaveEnabled(enabled: Boolean) {
        requireBinding().saveButton.isEnabled = enabled
    }

    private fun refreshSaveButton() {
        updateSaveButton()
    }

    /**
     * Vertical list built from the logic controller's account items; the rows call back into this
     * fragment and load images through its Glide manager.
     */
    private fun setupRecyclerView() {
        requireBinding().recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        val adapter = InsertionInformationAdapter(
            getLogicController().getAccountItems(),
            this,
            requestManager
        )
        requireBinding().recyclerView.adapter = adapter
    }

    /**
     * Example: an address with an empty contact list disables save, and the same address with one
     * contact enables it.
     */
    private fun updateSaveButton() {
        if (viewModel.state.address == null || viewModel.state.contacts.isEmpty()) {
            setSaveEnabled(false)
        } else {
            setSaveEnabled(true)
        }
    }

    private fun hasSelection(): Boolean {
        return viewModel.state.address != null && viewModel.state.contacts.isNotEmpty()
    }

    // The address and contact rows report here, each answered by the member that does that job.

    override fun isAddressSelected(address: ModelAddress): Boolean = isSelectedAddress(address)

    override fun isUserSelected(user: ModelUserWrapper): Boolean = containsContact(user)

    override fun onCountRowClick(count: Int) = onPositionSelected(count)

    override fun onAddressClick(address: ModelAddress) = onAddressSelected(address)

    override fun onUserClick(user: ModelUserWrapper) = toggleContact(user)

    companion object {
        // Both values are set directly on the new instance rather than through fragment arguments.
        fun newInstance(
            classifiedIds: List<Int>,
            listener: EditAddressListener
        ): EditAddressFragment {
            return EditAddressFragment().apply {
                this.classifiedIds = classifiedIds
                this.listener = listener
            }
        }
    }
}
