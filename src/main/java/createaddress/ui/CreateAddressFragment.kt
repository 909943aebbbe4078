/*
 * A screen for entering a postal address: the labels come from the label store, the country is
 * picked through a child SelectionFragment and the other fields are typed in. Tapping the country
 * row opens a selection list of all countries with this fragment as listener. onItemSelected
 * stores the chosen country in the view model, shows its code and pops the back stack. The toolbar
 * menu item submits the form: when country, address and city are present, the AddressBuilder
 * controller builds an address and hands it to the listener; otherwise the missing required fields
 * get an error background. The view binding exists only between onCreateView and onDestroyView.
 */
package createaddress.ui

import address.AddressBuilder
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.state3.LogicFragment
import picker.ClassifiedSelectionModel
import databinding.CreateAddressBinding
import app.error.weak
import core.AppContainer
import app.adoption.ListItem
import eu.fenrifen.mbd.backend.models.ModelCountry
import eu.fenrifen.mbd.frontend.controllers.createaddress.listeners.CreateAddressViewListener
import app.livedata.findFragmentByTagRecursively
import app.livedata.setDefaultBackground
import app.livedata.setErrorBackground
import app.item.list.ItemList
import items.ItemsListener
import app.strings.StringKeys
import ui.navigation.NavigationFragment
import selection.SelectionFragment
import app.ui.ThemedToolbar

class CreateAddressFragment :
    LogicFragment<AddressBuilder, CreateAddressViewModel>(CreateAddressViewModel::class.java),
    ItemsListener {

    /**
     * Non-null only while the view exists; reading binding before onCreateView or after
     * onDestroyView throws a NullPointerException.
     */
    private var _binding: CreateAddressBinding? = null
    private val binding: CreateAddressBinding get() = _binding!!
    private var selectedMenuItem: MenuItem? = null

    /**
     * Stored through the weak() delegate; submitAddress calls it with a safe call, so a null
     * listener simply drops the built address.
     */
    var listener: CreateAddressViewListener? by weak()

    override fun createLogicController(viewModel: CreateAddressViewModel): AddressBuilder {
        return AddressBuilder(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, rootView: ViewGroup?, savedState: Bundle?): View {
        _binding = CreateAddressBinding.inflate(inflater, rootView, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)

        // Labels are looked up by key each time the view is created, so they show the label
        // store's current values.
        binding.tvCountry.text = AppContainer.services().labelStore().localize(StringKeys.CountryLabel.key)
        binding.tvAddressLabel.text =
            AppContainer.services().labelStore().localize(StringKeys.AddressLabel.key)
        binding.tvZipLabel.text = AppContainer.services().labelStore().localize(StringKeys.ZipLabel.key)
        binding.tvCityLabel.text = AppContainer.services().labelStore().localize(StringKeys.CityLabel.key)
        binding.tvHouseNumberLabel.text =
            AppContainer.services().labelStore().localize(StringKeys.HouseNumberLabel.key)

        binding.tvCountryHint.text = AppContainer.services().labelStore().localize(StringKeys.CountryHint.key)

        binding.layoutSelectable.setOnClickListener { onSelectableClick(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)

        // Because of the safe calls, no click listener is set if no item comes back, and the
        // screen then has no submit action.
        selectedMenuItem = toolbar.menu.add(AppContainer.services().labelStore()
            .localize(StringKeys.AddCountryMenuTitle.key))?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        selectedMenuItem?.setOnMenuItemClickListener { item ->
            onMenuItemClick(item)
        }

        return toolbar
    }

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore().localize(StringKeys.ScreenTitle.key)
    }


    override fun onItemsLoaded(items: List<ListItem>) {

    }

    /**
     * The lookup only succeeds when the navigation wrapper carries the same tag used in
     * onSelectableClick and its root fragment is a SelectionFragment; otherwise nothing is
     * re-attached.
     */
    override fun onRefresh() {
        // Re-attach this screen as listener of an already shown selection screen
        activity?.supportFragmentManager?.let { fm ->
            ((fm.findFragmentByTagRecursively("SelectionFragment_TAG") as? NavigationFragment )
                ?.getRootFragment() as? SelectionFragment)
                ?.listener = this
        }
    }

    /**
     * Items that are not countries leave the form unchanged but still close the selection.
     */
    override fun onItemSelected(item: ListItem) {
        (item as? ModelCountry)?.let { country ->
            viewModel.country = country
            binding.etCountryValue.setText(country.code)
        }
        closeSelection()
    }

    fun closeSelection() {
        // Pops the top entry of the parent fragment manager's back stack without checking which
        // fragment it is.
        parentFragmentManager.popBackStack()
    }

    companion object {
        fun newInstance() = CreateAddressFragment()
    }

    private fun onSelectableClick(view: View) {
        // A fresh model is filled with the full country list on every tap, and the current country
        // label text becomes the selection title.
        val model = ClassifiedSelectionModel()
        model.setItemList(
            ItemList(
                AppContainer.repositories().countryRepo.countries
            )
        )
        val fragment = SelectionFragment.create(binding.tvCountry.text.toString(), null, model, this)

        // Without a navigationFragment the safe call does nothing and no list opens.
        navigationFragment?.addChildFragment(fragment, "SelectionFragment_TAG")
    }


    private fun onMenuItemClick(item: MenuItem): Boolean {
        // Returning true marks the click as handled whether or not validation passes.
        submitAddress()

        return true
    }

    /**
     * Country is checked on the view model, while address and city are checked on their text
     * fields; zip and house number are not required, so they are never highlighted. Without a
     * context, nothing changes.
     */
    private fun updateFieldHighlights() {
        this@CreateAddressFragment.context?.let { context ->
            if (!viewModel.country?.code.isNullOrEmpty()) {
                binding.layoutSelectable.setDefaultBackground(context)
            } else {
                binding.layoutSelectable.setErrorBackground(context)
            }
            if (binding.etAddressValue.text.isNullOrEmpty()) {
                binding.etAddressValue.setErrorBackground(context)
            } else {
                binding.etAddressValue.setDefaultBackground(context)
            }
            if (binding.etCityValue.text.isNullOrEmpty()) {
                binding.etCityValue.setErrorBackground(context)
            } else {
                binding.etCityValue.setDefaultBackground(context)
            }
        }
    }

    private fun submitAddress() {
        // Example: a country is chosen and the address is filled but the city is empty, so the
        // form is invalid and only the highlights are updated.
        if (isFormValid()) {
            viewModel.country?.let { country ->
                val address = getLogicController().createAddress(
                    country,
                    binding.etAddressValue.text.toString(),
                    binding.etZipValue.text.toString(),
                    binding.etHouseNumberValue.text.toString(),
                    binding.etCityValue.text.toString(),
                )
                listener?.onAddressAdded(address)
            }
        } else {
            updateFieldHighlights()
        }
    }

    /**
     * Zip and house number may be empty; they then reach createAddress as empty strings.
     */
    private fun isFormValid(): Boolean {
        return viewModel.country != null && !binding.etAddressValue.text.isNullOrEmpty() && !binding.etCityValue.text.isNullOrEmpty()
    }

}
