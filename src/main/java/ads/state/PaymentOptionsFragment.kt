/*
 * Lets the user pick paid options for a classified draft and shows a running total with a preview
 * button. The host calls setDraft before the view is created; on a fresh start onViewCreated
 * copies that selection and filter key into optionsViewModel, which then holds the state for the
 * rest of the step. Each row either removes its option or opens InsertionOptionsFragment as a
 * modal; saved values go back into optionsViewModel and the row is redrawn. Preview hands the
 * current selection to the parent's ClassifiedDraftViewModel, and applyToDraft writes it into the
 * draft.
 */
package ads.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import core.AppContainer
import features.Feature
import app.insertion.ActivationOptionsClickListener
import listeners.InsertionOptionsItemListener
import app.insertion.InsertionOptionsAdapter
import app.livedata.ActivityUtils
import app.livedata.FragmentNavigator
import app.insertion.InsertionOptionSelectionState
import options.OptionsHost
import options.OptionsListener
import app.order.OptionSelection
import app.state3.BaseFragment
import app.strings.StringKeys
import options.OptionKey
import options.OptionValue
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.options.ModelOption
import kotlinx.coroutines.flow.collectLatest
import ui.binding.EditOptionsBinding
import ui.binding.IncludedLayoutBinding

class PaymentOptionsFragment : BaseFragment(), OptionsHost, ActivationOptionsClickListener,
    InsertionOptionsItemListener, InsertionOptionSelectionState {

    private var _binding: EditOptionsBinding? = null
    private var _parentBinding: IncludedLayoutBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any use outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private val parentBinding get() = _parentBinding!!

    private var listener: OptionsListener? = null
    private var adapter: InsertionOptionsAdapter? = null
    /**
     * Set by setDraft and read only on a fresh start in onViewCreated, so setDraft must run before
     * the view is created.
     */
    private var classifiedOptions: OptionSelection? = null
    private val optionsViewModel: PhotoPickerViewModel by viewModels { PhotoPickerViewModel.Factory(this) }
    /**
     * Scoped to the parent fragment, so applyOptions updates the instance the parent holds, not
     * one private to this step.
     */
    private val parentViewModel: ClassifiedDraftViewModel by viewModels({ requireParentFragment() })
    private var classifiedKey: String? = null

    init {
        flags.set(1, true)
    }

    companion object {
        fun create() = PaymentOptionsFragment()
    }

    fun isDismissible(): Boolean {
        return true
    }

    fun canClose(): Boolean = isDismissible()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditOptionsBinding.inflate(inflater, container, false)
        _parentBinding = IncludedLayoutBinding.bind(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When state is restored, optionsViewModel keeps its own selection; copying here would
        // overwrite the user's edits with the original draft values.
        if (savedInstanceState == null) {
            optionsViewModel.insertionState = classifiedOptions
            optionsViewModel.filter = classifiedKey
        }
        bindViews()
        observePreview()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _parentBinding = null
    }

    private fun bindViews() {
        binding.creditsTitle.text =
            AppContainer.services().labelStore().localize(StringKeys.Options.HEADER.key)
        binding.remainingCredits.text = optionsViewModel.insertionState?.results?.remainingCreditsLabel
        parentBinding.headerTitle.text = optionsViewModel.filter
        val payAfterAd = AppContainer.features().isFeatureEnabled(Feature.PayAfterAdInsertion)
        // The two layouts exclude each other: with pay-after-ad, the total and preview component
        // replaces the old credits group.
        binding.oldCreditsGroup.visibility = if (payAfterAd) View.GONE else View.VISIBLE
        binding.totalAndPreviewComponent.visibility = if (payAfterAd) View.VISIBLE else View.GONE
        binding.totalAndPreviewComponent.getPreviewButton().setOnClickListener { onPreviewClicked(it) }
        loadAdapter()
    }

    private fun onPreviewClicked(view: View) {
        val optionSelection = optionsViewModel.insertionState ?: return
        parentViewModel.applyOptions(optionSelection)
    }

    private fun observePreview() {
        // The collection runs only while the view is at least started and is tied to the view's
        // lifecycle, so binding is non-null inside it; collectLatest drops an unfinished bind when
        // a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            optionsViewModel.state.collectLatest { state ->
                binding.totalAndPreviewComponent.bind(state)
            }
        }
    }

    private fun loadAdapter() {
        // With no options, no adapter is set and the list stays empty.
        val offers = optionsViewModel.insertionState?.results?.options ?: return

        adapter = InsertionOptionsAdapter(
            optionsViewModel.buildOptionItems(offers),
            this,
            null,
            this
        )

        binding.optionsList.layoutManager = LinearLayoutManager(context)
        binding.optionsList.adapter = adapter
    }

    fun onOptionClicked(option: ModelOption, position: Int) {
        openOptionsDialog(option, position)
    }

    private fun openOptionsDialog(option: ModelOption, position: Int) {
        // Null when the option has not been chosen yet, so the dialog opens without prefilled
        // values.
        val optionValues = optionsViewModel.insertionState?.options?.get(option)
        val fragment = InsertionOptionsFragment.create(option, optionValues, position, this)
        // The dialog is built before this check, so when the fragment is detached it is created
        // but never shown.
        val context = activity ?: return
        FragmentNavigator.showModal(
            context.supportFragmentManager,
            fragment,
            context,
            "InsertionOptionsItemFragment_TAG"
        )
    }

    fun onOptionSaved(
        modelOption: ModelOption,
        values: LinkedHashMap<OptionKey, OptionValue>,
        position: Int
    ) {
        optionsViewModel.setOptionValues(modelOption, values)
        // Redraws only the changed row.
        adapter?.notifyItemChanged(position)
        val context = activity ?: return
        // Closes the modal opened by openOptionsDialog, which is assumed to be on top of the back
        // stack.
        context.supportFragmentManager.popBackStack()
        ActivityUtils.onModalClosed(context)
    }

    fun closeDialog() {
        activity?.supportFragmentManager?.popBackStack()
        activity?.let { ActivityUtils.onModalClosed(it) }
    }

    override fun setOptionsListener(optionsListener: OptionsListener?) {
        listener = optionsListener
    }

    override fun onOptionToggled(option: ModelOption, position: Int, selected: Boolean) {
        // A true flag removes the option at once; otherwise the option only counts after its
        // values are saved in the dialog.
        if (selected) {
            optionsViewModel.removeOption(option)
            adapter?.notifyItemChanged(position)
        } else {
            openOptionsDialog(option, position)
        }
    }

    override fun isOptionSelected(option: ModelOption): Boolean =
        optionsViewModel.insertionState?.options?.containsKey(option) ?: false

    /**
     * Returns the draft unchanged when no selection exists.
     */
    override fun applyToDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {
        return optionsViewModel.insertionState
            ?.let { immutableModelClassified.withOptionsModel(it) }
            ?: immutableModelClassified
    }

    override fun setDraft(
        immutableModelClassified: ModelClassifiedDraft,
        filterKey: String?
    ) {
        // Stored in fields, not in the view model, because the view and view model may not exist
        // yet.
        classifiedOptions = immutableModelClassified.optionsModelView
        classifiedKey = filterKey
    }

    /** No option is required: each one is checked in its own dialog before it counts. */
    override fun isStepValid(): Boolean = true

    override fun canContinue(): Boolean = true

    override fun onRefresh() {
        // Uses the same tag as openOptionsDialog, so only that dialog gets this fragment back as
        // its listener.
        val fragment = activity?.supportFragmentManager
            ?.let { FragmentNavigator.findFragmentByTag(it, "InsertionOptionsItemFragment_TAG") } as? InsertionOptionsFragment

        // Re-attach this fragment as listener of a restored options dialog
        fragment?.listener = this
    }

    // The option rows' and the values dialog's calls, answered by this step's own members.
    override fun onEditOptionClicked(option: ModelOption, position: Int) = onOptionClicked(option, position)

    override fun onBackSelected() = closeDialog()

    override fun onOptionsValidated(option: ModelOption, values: LinkedHashMap<OptionKey, OptionValue>, position: Int) =
        onOptionSaved(option, values, position)
}
