package ads.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.error.weak
import app.insertion.OptionParameterAdapter
import app.state3.ViewModelFragment
import core.AppContainer
import eu.fenrifen.mbd.backend.models.options.ModelOption
import listeners.InsertionOptionsItemListener
import optionparameter.OptionParameterViewManagerListener
import optionparameter.OptionParameterViewFactory
import optionparameter.OptionParameterViewManager
import options.OptionKey
import options.OptionValue
import app.strings.StringKeys
import ui.binding.InsertionOptionsBinding

class InsertionOptionsFragment :
    ViewModelFragment<InsertionOptionsViewModel>(InsertionOptionsViewModel::class.java),
    OptionParameterViewManagerListener {

    private var binding: InsertionOptionsBinding? = null
    /**
     * Throws if used outside the span between onCreateView and onDestroyView, because binding is
     * null there.
     */
    private val getBinding: InsertionOptionsBinding
        get() = binding!!

    private var adapter: OptionParameterAdapter? = null

    private var decoration = OptionParameterViewFactory()
    private var selection = OptionParameterViewManager()

    // Arguments handed to the view model on first creation
    private var option: ModelOption? = null
    private var optionsMap: LinkedHashMap<OptionKey, OptionValue>? = null
    /**
     * Stays -1 unless create supplies an index, and is handed back unchanged on confirm.
     */
    private var position: Int = -1
    private var seeded = false

    /**
     * Only create sets this, so after the framework recreates the fragment it stays null and the
     * back and confirm clicks do nothing.
     */
    var listener: InsertionOptionsItemListener? by weak()

    /**
     * Creates the fragment with the given option data and listener.
     */
    companion object {

        // The data is kept in fields, not in an arguments bundle, so only the view model carries
        // it across recreation.
        fun create(
            modelOption: ModelOption,
            map: LinkedHashMap<OptionKey, OptionValue>?,
            index: Int,
            listener: InsertionOptionsItemListener
        ): InsertionOptionsFragment {
            return InsertionOptionsFragment().apply {
                setOptionData(modelOption, map, index, listener)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InsertionOptionsBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        // Saves the edited values to the view model before the view goes, so a recreated view
        // shows them again.
        viewModel.setOptionMap(selection.getValues())
        super.onDestroyView()
        // Cleared after super so no view reference outlives the destroyed view.
        binding = null
    }

    /**
     * Stores the option data until the view is created and hands it to the view model.
     */
    private fun setOptionData(
        option: ModelOption?,
        map: LinkedHashMap<OptionKey, OptionValue>?,
        index: Int,
        listener: InsertionOptionsItemListener?
    ) {
        this.option = option
        this.optionsMap = map
        this.position = index
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        flags[1] = navigationFragment == null
        super.onViewCreated(view, savedInstanceState)

        // Seed the view model only on first creation. A recreated fragment has empty fields, and
        // the retained view model already holds the state.
        if (savedInstanceState == null && !seeded) {
            seeded = true
            viewModel.setOption(option)
            viewModel.setSelectedIndex(position)
            viewModel.setOptionMap(optionsMap)
            viewModel.refreshOptions()
        }

        // Order matters: the adapter reads the selection, and the confirm button needs both the
        // selection data and the binding.
        initSelection()
        setupRecycler()
        bindViews()
        updateConfirmButton()
    }

    /**
     * Feeds the option list and the current values to the selection manager.
     */
    private fun initSelection() {
        val optionList = viewModel.getOption()?.let { viewModel.buildOptionList(it) }
        selection.setData(
            optionList,
            viewModel.getOptionMap()
        )
        selection.listener = this
    }

    /**
     * Configures the RecyclerView with the option adapter.
     */
    private fun setupRecycler() {
        adapter = OptionParameterAdapter(selection, decoration)
        getBinding.recyclerViewOptions.layoutManager = LinearLayoutManager(requireContext())
        getBinding.recyclerViewOptions.adapter = adapter
    }

    /**
     * Called when an item's value changes.
     */
    fun onItemSelected(value: OptionValue?, item: OptionKey) {

        updateConfirmButton()
    }

    /**
     * Binds the title, pictograph and buttons.
     */
    private fun bindViews() {
        val pic = viewModel.getOption()?.picto
        if (pic != null) {
            getBinding.pictograph.setImageResource(pic.iconRes)
        }
        getBinding.title.text = viewModel.getOption()?.title

        getBinding.backButton.setOnClickListener {
            listener?.onBackSelected()
        }
        getBinding.confirmButton.text = AppContainer.services().labelStore().localize(
            StringKeys.Confirm.key
        )
        getBinding.confirmButton.setOnClickListener {
            // Without an option, confirm does nothing.
            val selectedOption = viewModel.getOption() ?: return@setOnClickListener
            listener?.onOptionsValidated(
                selectedOption,
                selection.getValues(),
                viewModel.getSelectedIndex()
            )
        }
    }

    /**
     * Refreshes the whole list when the selection data changes.
     */
    fun onDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Enables or disables the confirm button depending on validation state.
     */
    private fun updateConfirmButton() {
        // The button is dimmed to half opacity and disabled while the selection fails validation.
        if (selection.validate()) {
            getBinding.confirmButton.alpha = 1f
            getBinding.confirmButton.isEnabled = true
        } else {
            getBinding.confirmButton.alpha = 0.5f
            getBinding.confirmButton.isEnabled = false
        }
    }

    /**
     * When a specific item must be refreshed,
     * we notify the RecyclerView to rebind this exact index.
     */
    fun onItemChanged(index: Int) {
        adapter?.notifyItemChanged(index)
    }

    // The selection manager's calls, answered by this dialog's own members.
    override fun refresh() = onDataChanged()

    override fun scrollTo(index: Int) = onItemChanged(index)

    override fun onValueSelected(value: OptionValue?, parameter: OptionKey) = onItemSelected(value, parameter)
}
