/*
 * Lets the user choose contacts and one address for a draft classified within an options flow,
 * keeping the choice in the CartState view model. Draft values come in through setDraft, are
 * copied into the view model on first creation, and are written back by applyToDraft. Each click
 * from InsertionInformationAdapter changes the view model's selection, asks the adapter to move a
 * block, then pushes hasSelection to the OptionsListener presenter. Clicking the first count row
 * opens CreateAddressFragment as a modal; its onAddressAdded callback stores the address, rebuilds
 * the rows and pops the back stack.
 */
package ads.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.insertion.InsertionInformationAdapter
import app.insertion.InsertionListener
import app.livedata.ActivityUtils
import app.livedata.findFragmentByTagRecursively
import app.livedata.showModal
import app.order.AddressSelection
import app.order.CheckoutItemsProvider
import app.state3.LogicFragment
import com.bumptech.glide.Glide
import createaddress.ui.CreateAddressFragment
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.frontend.controllers.createaddress.listeners.CreateAddressViewListener
import options.OptionsHost
import options.OptionsListener
import ui.binding.AddressListBinding
import ui.binding.IncludedLayoutBinding
import ui.navigation.NavigationFragment

class AddressPickerFragment :
    LogicFragment<CheckoutItemsProvider, CartState>(CartState::class.java),
    OptionsHost,
    CreateAddressViewListener,
    InsertionListener {
    /**
     * Set only between onCreateView and onDestroyView; listBinding throws outside that window.
     */
    private var _listBinding: AddressListBinding? = null

    private val listBinding: AddressListBinding
        get() = _listBinding!!

    /**
     * Bound to the same root view as the list binding, so it has the same lifetime.
     */
    private var _headerBinding: IncludedLayoutBinding? = null

    private val headerBinding: IncludedLayoutBinding
        get() = _headerBinding!!

    override fun createLogicController(viewModel: CartState): CheckoutItemsProvider = CheckoutItemsProvider(viewModel)

    /**
     * Assigned only when the first count row is clicked, so reading it earlier throws.
     */
    private lateinit var fragmentCreateAddress: CreateAddressFragment

    private val requestManager by lazy { Glide.with(this@AddressPickerFragment) }

    init {
        flags.set(1, true)
    }

    private var presenter: OptionsListener? = null

    /**
     * Holds the values from setDraft until onViewCreated copies them into the view model.
     */
    private var draftKey: AddressSelection? = null
    private var draftDescription: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _listBinding = AddressListBinding.inflate(inflater, container, false)
        _headerBinding = IncludedLayoutBinding.bind(listBinding.getRoot())
        return listBinding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _listBinding = null
        _headerBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the continue action from whatever selection the view model already holds, before
        // the view is filled in.
        getPresenter()?.setContinueEnabled(canContinue())

        // Copies only on first creation: after a restore the view model keeps its own values, and
        // these fields are not saved in the bundle.
        if (savedInstanceState == null) {
            viewModel.setDraftKey(draftKey)
            viewModel.setDraftDescription(draftDescription)
        }

        headerBinding.descriptionView.text = viewModel.draftDescription
        refreshEnabledState()
        setupRecyclerView()
    }

    override fun setDraft(immutableModelClassified: ModelClassifiedDraft, draftDescription: String?) {
        this.draftKey = immutableModelClassified.informationViewModel
        this.draftDescription = draftDescription
    }

    override fun applyToDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {
        // With no selection the draft is returned unchanged; otherwise a draft carrying the
        // selection is returned.
        val am = viewModel.addressSelection ?: return immutableModelClassified
        return immutableModelClassified.withInformationModel(am)
    }

    override fun canContinue(): Boolean = hasSelection()

    private fun refreshEnabledState() {
        updateSelectionState()
    }

    private fun setupRecyclerView() {
        listBinding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Rows are built once here; later changes reach the adapter only through its move and add
        // methods or by replacing its rows.
        val adapter = InsertionInformationAdapter(getLogicController().buildItems(), this, requestManager)
        listBinding.recyclerView.adapter = adapter
    }

    override fun onUserClick(contact: ModelUserWrapper) {
        // Toggles the contact: one already in the list is removed, any other is added. Only an
        // ArrayList is changed, but the adapter is still told to move its user block.
        viewModel.addressSelection?.let {
            val contacts = it.contacts ?: return@let
            if (contacts is ArrayList<ModelUserWrapper>) {
                val contactList = contacts
                if (contactList.contains(contact)) {
                    contactList.remove(contact)
                } else {
                    contactList.add(contact)
                }
            }

            val adapter = this.listBinding.recyclerView.adapter
            if (adapter is InsertionInformationAdapter) {
                adapter.moveUserBlock()
            }
        }
        // Runs even with no selection, so the presenter matches the current state.
        updateSelectionState()
    }

    override fun isUserSelected(contact: ModelUserWrapper): Boolean = viewModel.addressSelection?.contacts?.contains(contact) == true

    /**
     * Only position 0 opens address creation; any other position does nothing.
     */
    override fun onCountRowClick(pos: Int) {
        if (pos == 0) {
            fragmentCreateAddress = CreateAddressFragment.newInstance()
            // Makes this fragment the target of onAddressAdded.
            fragmentCreateAddress.listener = this
            val nav = NavigationFragment.Companion.create(fragmentCreateAddress)
            activity?.run {
                supportFragmentManager?.run {
                    // The tag lets onRefresh find this modal again.
                    showModal(
                        nav,
                        this@AddressPickerFragment.activity,
                        FRAGMENT_TAG
                    )
                }
            }
        }
    }

    override fun onAddressClick(address: ModelAddress) {
        viewModel.addressSelection?.address = address
        val adapter = listBinding.recyclerView.adapter
        if (adapter is InsertionInformationAdapter) {
            adapter.moveAddressBlock()
        }
        updateSelectionState()
    }

    /**
     * True only with at least one contact and a non-null address; for example, two contacts with
     * no address gives false.
     */
    fun hasSelection(): Boolean = viewModel.addressSelection?.contacts?.isNotEmpty() == true && viewModel.addressSelection?.address != null

    override fun isStepValid(): Boolean = hasSelection()

    override fun setOptionsListener(presenter: OptionsListener?) {
        this.presenter = presenter
    }

    fun getPresenter(): OptionsListener? = presenter

    private fun updateSelectionState() {
        getPresenter()?.run { setContinueEnabled(hasSelection()) }
    }

    override fun isAddressSelected(address: ModelAddress): Boolean = viewModel.addressSelection?.address == address

    override fun onAddressAdded(address: ModelAddress) {
        activity?.apply {
            ActivityUtils.hideKeyboard(this)
        }
        viewModel.addressSelection?.let {
            val addressList = it.createdAddresses ?: return@let
            // Skips an address already in the list, so it is never added twice.
            if (!addressList.contains(address)) {
                addressList.add(address)
            }
        }

        val adapter: RecyclerView.Adapter<*>? = listBinding.recyclerView.adapter
        if (adapter is InsertionInformationAdapter) {
            // Rows are rebuilt first so they include the new address before the adapter inserts
            // its row after the last address.
            adapter.rows = getLogicController().buildItems()
            adapter.addRowAfterLastAddress()
        }
        val activity = activity
        activity?.run {
            // Pops the activity's top back-stack entry once the address has been stored.
            supportFragmentManager?.run { popBackStack() }
        }
    }

    /**
     * Finds the modal by tag and, if its root is a CreateAddressFragment, sets this fragment as
     * its listener again so it reports back here.
     */
    override fun onRefresh() {
        activity?.run {
            supportFragmentManager?.run {
                findFragmentByTagRecursively(FRAGMENT_TAG)?.run {
                    (this as? NavigationFragment)?.run {
                        getRootFragment()?.run {
                            if (this is CreateAddressFragment) {
                                listener = this@AddressPickerFragment
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Shared by showModal and the lookup in onRefresh, so both must use the same value.
         */
        private const val FRAGMENT_TAG = "CreateAddressFragment_TAG"

        fun createFragment(): AddressPickerFragment = AddressPickerFragment()
    }
}
