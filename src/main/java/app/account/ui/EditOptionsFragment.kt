/*
 * Shows the option list for a set of classifieds or a filtered search. It lets the user set values
 * on options, deactivate existing ones and submit the selection. On a first view creation it
 * copies the arguments stored by the Factory into EditOptionsViewModel and starts a load. The view
 * model's states LiveData drives renderState, which rebuilds the adapter, and its actions LiveData
 * carries one-shot events that show or remove a loading overlay and trigger a reload after a
 * deactivation. The chosen values live in viewModel.selectedOptions: the adapter queries them
 * through isOptionSelected, and they enable the toolbar's confirm item.
 */
package app.account.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import ads.state.InsertionOptionsFragment

import app.adoption.OptionAction
import app.classifieds.adapter.ResultState
import app.classifieds.adapter.SearchResult
import app.error.weak
import app.insertion.ActivationOptionsClickListener
import app.insertion.DeactivationOptionsClickListener
import app.insertion.InsertionOptionSelectionState
import app.insertion.InsertionOptionsAdapter
import app.livedata.ActivityUtils
import app.livedata.FragmentNavigator
import app.state3.Event
import app.state3.Resource
import app.state3.ViewModelFragment
import app.text.TextFragment

import com.mbdiffusion.agriaffaires.R

import core.AppContainer

import listeners.InsertionOptionsItemListener

import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.options.ModelOption

import form.FieldValue

import listeners.EditOptionsListener

import options.OptionKey
import options.OptionValue

import app.strings.StringKeys

import ui.binding.EditOptionsBinding

class EditOptionsFragment : ViewModelFragment<EditOptionsViewModel>(EditOptionsViewModel::class.java),
    InsertionOptionsItemListener, ActivationOptionsClickListener, InsertionOptionSelectionState, Observer<Resource<SearchResult>>,
    Toolbar.OnMenuItemClickListener, DeactivationOptionsClickListener {

    /**
     * Receives back, save and submit callbacks; it is set by initialize when the fragment is built
     * through create.
     */
    var listener: EditOptionsListener? by weak<EditOptionsListener?>()
    /**
     * Holds a value only between onCreateView and onDestroyView, so any use of binding outside
     * that window throws.
     */
    private var _binding: EditOptionsBinding? = null
    private val binding: EditOptionsBinding get() = _binding!!
    /**
     * Created in createToolbar; while it is null, updateMenuState has nothing to update.
     */
    private var confirmMenuItem: MenuItem? = null
    /**
     * Replaced by a new adapter on every successful render, so row updates always go to the
     * current list.
     */
    private var adapter: InsertionOptionsAdapter? = null
    /**
     * These arguments live in plain fields and are read once, when onViewCreated runs without
     * saved state.
     */
    private var filters: LinkedHashMap<ModelFilter, FieldValue>? = null
    private var classifiedIds: List<Int> = ArrayList()
    private var editable: Boolean? = null
    private var optionType: String? = null


    /**
     * Because selectedOptions is keyed by option, new values replace any earlier ones for the same
     * option. The modal on top of the back stack is closed, and the confirm item is re-evaluated,
     * since an empty map may now have become non-empty.
     */
    fun onOptionValuesChanged(modelOption: ModelOption, values: LinkedHashMap<OptionKey, OptionValue>, position: Int) {

        viewModel.selectedOptions[modelOption] = values
        adapter?.notifyItemChanged(position)
        activity?.supportFragmentManager?.popBackStackImmediate()
        activity?.let { ActivityUtils.hideKeyboard(it) }
        updateMenuState()
    }

    override fun onViewCreated(view: View, inState: Bundle?) {
        super.onViewCreated(view, inState)


        viewModel.apply {
            // The fragment itself observes states through onChanged, and both observers are bound
            // to the view lifecycle, so they stop when the view is destroyed.
            states.observe(viewLifecycleOwner, this@EditOptionsFragment)
            // Only event content that has not already been handled reaches handleEvent, so a
            // redelivered event does not show the overlay or reload a second time.
            actions.observe(viewLifecycleOwner, Observer<Event<ResultState>> { event ->
                event?.getContentIfNotHandled()?.let { result ->
                    handleEvent(result)
                }
            })
        }

        // With saved state present, no arguments are pushed and no load is started, so the view
        // model keeps its current values and data.
        if (inState == null) {
            with(viewModel) {
                ids = classifiedIds
                filtersEnabled = this@EditOptionsFragment.editable
                filterMap = filters
                searchType = this@EditOptionsFragment.optionType
                loadOptions()
            }
        }

        updateCreditsLabel()

    }

    /**
     * True only while values are stored for the option; toggling it off removes the entry and
     * makes this false.
     */
    fun isOptionActive(option: ModelOption): Boolean {
        return viewModel.selectedOptions.containsKey(option)
    }

    /**
     * The navigation icon forwards to listener.onBack. The confirm item is added with an empty
     * title, is always shown as an action, and is synced to the current selection at once. Its
     * clicks reach onMenuItemClick.
     */
    override fun createToolbar(context: Context) = super.createToolbar(context).apply {
        navigationIcon = ContextCompat.getDrawable(context,
            2131165288
        )
        navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))
        setNavigationOnClickListener {
            listener?.onBack()
        }
        confirmMenuItem = menu.add("").apply {
            icon = ContextCompat.getDrawable(
                context,
                2131165317
            )
            icon?.setTint(ContextCompat.getColor(context, R.color.white))
        }
        confirmMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        updateMenuState()
        setOnMenuItemClickListener(this@EditOptionsFragment)
    }

    override fun getTitle(context: Context): String {

        return AppContainer.services().labelStore().localize(StringKeys.TitleKey.key)
    }

    /**
     * Looks up an options modal that is already shown, using the tag from openInsertionOptions,
     * and points its listener back at this fragment. If no such modal exists, nothing happens.
     */
    override fun onRefresh() {

        activity?.supportFragmentManager?.let { manager ->

            (FragmentNavigator.findFragmentByTag(manager, "InsertionOptionsItemFragment_TAG") as? InsertionOptionsFragment)
                ?.listener = this

        }
    }

    /**
     * Only rows whose descriptor is a DisableOption open the dialog, and only when the view model
     * holds a confirmation message and a context is attached. The dialog uses that message as its
     * body. Confirming starts the deactivation, whose outcome returns later as an action event.
     */
    fun onDeleteClicked(position: Int) {

        adapter?.descriptors?.getOrNull(position)?.let {
            (it as? OptionAction.DisableOption)?.let { updateOption ->

                viewModel.adsId?.let { message ->
                    context?.let { ctx ->
                        val dialog = AlertDialog.Builder(ctx)
                        dialog.setTitle(AppContainer.services().labelStore().localize(StringKeys.DialogTitleKey.key)).setMessage(message)
                            .setCancelable(true)
                            .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.PositiveButtonKey.key))
                            { dialogInterface, _ ->
                                dialogInterface.cancel()
                                // Closes the dialog before the request starts; the view model then
                                // posts a Message action, which shows the loading overlay.
                                viewModel.deactivateOptions(updateOption.classifiedsToDisable.classifieds)
                            }
                            .setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.NegativeButtonKey.key))
                            { dialogInterface, _ ->
                                dialogInterface.cancel()
                            }
                        dialog.create().show()
                    }
                }
            }
        }

    }

    /**
     * A Resource without data is ignored, so the list is not touched.
     */
    override fun onChanged(result: Resource<SearchResult>?) {
        result?.data?.let {
            renderState(it)
        }
    }

    /**
     * Returns true only for the confirm item, so any other item is left to other handlers.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return if (item == confirmMenuItem) {
            submitChanges()
            true
        } else {
            false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        inState: Bundle?
    ): View {
        // The binding is created here and released in onDestroyView.
        _binding = EditOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun onOptionSelected(option: ModelOption, position: Int) {

        openInsertionOptions(option, position)
    }

    /**
     * Turning an active option off removes it at once without opening a modal. Turning an inactive
     * one on only opens the modal; the option counts as selected only after validated values come
     * back through onOptionValuesChanged.
     */
    override fun onOptionToggled(option: ModelOption, position: Int, active: Boolean) {

        if (active) {
            viewModel.selectedOptions.remove(option)
            adapter?.notifyItemChanged(position)
            updateMenuState()
        } else {
            openInsertionOptions(option, position)
        }
    }

    /**
     * Closes the modal and hides the keyboard without storing any values, so the selection stays
     * as it was.
     */
    fun onAdsLoadedDismiss() {
        activity?.supportFragmentManager?.popBackStackImmediate()

        activity?.let { ActivityUtils.hideKeyboard(it) }
    }

    /**
     * Initializes the arguments and the listener.
     *
     * @param classifiedIds The list of classified ids that use the same options.
     * @param listener      A listener that will handle the result.
     */
    private fun initialize(
        classifiedIds: List<Int>,
        searchEnabled: Boolean, filterMap: LinkedHashMap<ModelFilter, FieldValue>?,
        optionType: String,
        listener: EditOptionsListener
    ) {
        // Runs from create before the fragment is attached, which is why only fields are set here
        // and the view model is not touched.
        this.classifiedIds = classifiedIds
        this.editable = searchEnabled
        this.filters = filterMap
        this.optionType = optionType
        this.listener = listener
    }

    /**
     * Submits the selected options to the listener.
     */
    private fun submitChanges() {
        // The fragment does not send the request itself; the listener receives the finished
        // activation query.
        listener?.onSubmitChanges(viewModel.buildActivateQuery())
    }

    /**
     * Handles the events posted by the view model.
     *
     * @param result The event result.
     */
    private fun handleEvent(result: ResultState) {
        // Message shows the overlay. Empty means the deactivation succeeded, so the overlay is
        // removed, the list is reloaded and the listener is told. Failure only removes the
        // overlay.
        when (result) {
            is ResultState.Message -> showLoading(result.message)
            is ResultState.Empty -> {

                dismissLoadingFragment()
                viewModel.loadOptions()
                listener?.onSaved()
            }
            is ResultState.Failure -> {
                dismissLoadingFragment()
            }
        }
    }

    /**
     * Remove the loading fragment.
     */
    private fun dismissLoadingFragment() {
        (activity?.supportFragmentManager?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") as? TextFragment)?.let {
            // The removal uses commit, so it is scheduled rather than run at once.
            activity?.supportFragmentManager?.beginTransaction()?.also { transaction ->
                transaction.remove(it)
                transaction.commit()
            }
        }
    }

    /**
     * Shows the loading fragment.
     */
    private fun showLoading(message: String?) {

        val loadingFragment = TextFragment.newInstance(message)
        activity?.supportFragmentManager?.beginTransaction()?.also {
            // commitNowAllowingStateLoss adds the overlay synchronously, so dismissLoadingFragment
            // can find it by this tag straight away. It also proceeds even if the state has
            // already been saved.
            it.add(R.id.rootContainer, loadingFragment, "NOTIFICATION_LOADING_FRAGMENT_TAG")
            it.commitNowAllowingStateLoss()
        }
    }

    /**
     * Binds the list of options on the adapter.
     *
     * @param data The state to render.
     */
    private fun renderState(data: SearchResult) {
        // Idle clears the title and Failure changes nothing. Success removes the overlay, sets the
        // title from data.query and rebinds the list.
        when (data) {
            is SearchResult.Idle -> binding.title.text = null
            is SearchResult.Failure -> null
            is SearchResult.Success -> {
                dismissLoadingFragment()
                binding.title.text = data.query

                // This fragment is passed for each of the three listener arguments of the adapter.
                adapter = InsertionOptionsAdapter(data.results, this, this, this)
                binding.recycler.layoutManager =
                    LinearLayoutManager(context)
                binding.recycler.adapter = adapter
            }
        }
    }

    private fun updateCreditsLabel() {
        // The old credits group is shown, the new group and the total preview are hidden, and the
        // label is then localized.
        binding.newCreditsGroup.visibility = View.GONE
        binding.oldCreditsGroup.visibility = View.VISIBLE
        binding.totalAndPreviewComponent.visibility = View.GONE
        binding.creditsLabel.text = AppContainer.services().labelStore().localize(StringKeys.CreditsLabelKey.key)
    }

    /**
     * Opens the options for the selected item.
     */
    private fun openInsertionOptions(option: ModelOption, position: Int) {

        // Passes the stored values, or null if the option is not selected, and the row position.
        // The values come back with that position, so the right row can be refreshed.
        val optionsFragment = InsertionOptionsFragment.create(
            option,
            viewModel.selectedOptions[option],
            position, this
        )
        activity?.supportFragmentManager?.let { manager ->
            FragmentNavigator.showModal(
                manager,
                optionsFragment,
                activity, "InsertionOptionsItemFragment_TAG"
            )
        }
    }

    /**
     * Updates the state of the confirm menu item.
     */
    private fun updateMenuState() {
        // For example, an empty selection disables the item and sets its icon alpha to 128 out of
        // 255.
        val active = viewModel.selectedOptions.isNotEmpty()
        // The icon is dimmed while no option is selected.
        val alpha = if (active) 255 else 128
        confirmMenuItem?.let {
            it.isEnabled = active
            it.icon?.alpha = alpha
        }
    }

    // The option rows, the values dialog and the adapter's selection state report here, each answered by the member that does that job.

    override fun onOptionsValidated(option: ModelOption, values: LinkedHashMap<OptionKey, OptionValue>, position: Int) =
        onOptionValuesChanged(option, values, position)

    override fun onBackSelected() = onAdsLoadedDismiss()

    override fun isOptionSelected(option: ModelOption): Boolean = isOptionActive(option)

    override fun onEditOptionClicked(option: ModelOption, position: Int) = onOptionSelected(option, position)

    override fun onDeactivateOptionClicked(position: Int) = onDeleteClicked(position)

    companion object Factory {
        /**
         * Creates a new instance.
         * 
         * @param classifiedIds The list of classified ids that use the same options.
         * @param listener      A listener that will handle the result.
         * @return A new instance.
         */
        fun create(
            classifiedIds: List<Int>,
            searchEnabled: Boolean, filters: LinkedHashMap<ModelFilter, FieldValue>?,
            type: String,
            listener: EditOptionsListener
        ): EditOptionsFragment {
            // The arguments are stored on the new instance and take effect in onViewCreated.
            return EditOptionsFragment().apply {
                initialize(classifiedIds, searchEnabled, filters, type, listener)
            }
        }
    }
}
