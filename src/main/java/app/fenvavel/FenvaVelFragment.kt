/*
 * Shows a parameter list from HelperViewModel in a RecyclerView, along with a progress bar and a
 * dialog that the view model's events toggle. The arguments carry a request key and a LoadMode,
 * which are read lazily and passed to the view model factory. Closing via the toolbar close item,
 * the dialog's positive button or cancelling the dialog all call the base class's sendResult with
 * an empty bundle under that key. The binding exists only between onCreateView and onDestroyView,
 * and the flow collectors run on the view lifecycle, so they stop when the view is gone.
 */
package app.fenvavel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.catalog.LabelStore
import core.AppContainer
import app.filter.DetailItemFactory
import app.filter.ParameterPresenter
import app.helperviewmodel.HelperViewModel
import app.state3.BaseFragment
import app.strings.StringKeys
import app.ui.ThemedToolbar
import com.mbdiffusion.agriaffaires.R
import kotlinx.coroutines.flow.collectLatest
import ui.binding.FenvaVelBinding

internal class FenvaVelFragment : BaseFragment() {

    companion object {
        private const val REQUEST_KEY = "FenvaVelFragment_REQUEST_KEY"
        private const val LOAD_MODE_KEY = "FenvaVelFragment_LOAD_MODE_KEY"

        /**
         * Always stores a NamedLoadMode, so instances built here never use ParametersLoadMode.
         */
        fun newInstance(helperName: String, requestKey: String): FenvaVelFragment =
            FenvaVelFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    LOAD_MODE_KEY to LoadMode.NamedLoadMode(helperName),
                )
            }
    }

    private var binding: FenvaVelBinding? = null
    private var dialog: AlertDialog? = null
    /**
     * Throws IllegalArgumentException on first use if the fragment was created without these
     * arguments, for example not through newInstance.
     */
    private val requestKey: String by lazy {
        requireNotNull(arguments?.getString(REQUEST_KEY))
    }
    private val loadMode: LoadMode by lazy {
        requireNotNull(arguments?.getParcelable(LOAD_MODE_KEY))
    }

    private val itemState = DetailItemFactory()
    private val itemSource = ParameterPresenter()

    /**
     * The factory reads loadMode, so the first access to viewModel also requires the arguments to
     * be present.
     */
    private val viewModel by viewModels<HelperViewModel> {
        HelperViewModel.HelperViewModelFactory(this, loadMode)
    }

    init {
        flags.set(1, true)
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView, when
     * binding is null.
     */
    private fun getBinding(): FenvaVelBinding {
        return binding!!
    }

    private fun sendResult() = sendResult(requestKey, bundleOf())

    /**
     * All three labels are resolved through the label store at build time, and both confirming and
     * cancelling report the same empty result.
     */
    private fun buildDialog(): AlertDialog {
        val title = AppContainer.services().labelStore().localize(StringKeys.TitleKey.key)
        val message = AppContainer.services().labelStore().localize(StringKeys.MessageKey.key)
        val positiveButton =
            AppContainer.services().labelStore().localize(StringKeys.PositiveButtonKey.key)
        return AlertDialog.Builder(requireContext()).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(positiveButton) { _, _ -> sendResult() }
            setOnCancelListener { sendResult() }
        }.create()
    }

    private fun setupRecyclerView() {
        getBinding().recyclerView.run {
            layoutManager = LinearLayoutManager(this@FenvaVelFragment.context)
            adapter = ParameterAdapter(parameterViewManager = itemSource, parameterViewProvider = itemState)
        }
    }

    private fun observeState() {
        // Tied to the view lifecycle, so collection pauses below STARTED and is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.items.collectLatest { items ->
                itemSource.setData(parameters = items, values = null)
                // setData replaces the whole list, so the adapter is fully rebound rather than
                // updated per item.
                getBinding().recyclerView.adapter?.notifyDataSetChanged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.loading.collectLatest { isLoading ->
                getBinding().progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.actions.collectLatest { action ->
                when (action) {
                    HelperViewModel.DialogEvent.Dismiss -> {
                        dialog?.dismiss()
                        dialog = null
                    }
                    HelperViewModel.DialogEvent.Show -> {
                        // Dismisses any existing dialog first so that at most one is showing and
                        // the reference never points to a dialog that is still open but
                        // unreachable.
                        dialog?.dismiss()
                        dialog = buildDialog()
                        dialog?.show()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeState()
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        return super.createToolbar(context).let {
            // Drops the navigation icon; the close menu item below replaces it as the way out.
            it.navigationIcon = null
            it.setBackgroundColor(ContextCompat.getColor(context, R.color.total_transparent))
            // Uses item id 0 with an empty title, so only the close icon is visible.
            val item = it.menu.add(0, 0, 0, "")
            item?.setIcon(ContextCompat.getDrawable(context, R.drawable.close))
            item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            item?.setOnMenuItemClickListener {
                sendResult()
                true
            }
            it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FenvaVelBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * Clears the binding so the views are not held, and dismisses the dialog so it does not
     * outlive the view it was shown for.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        dialog?.dismiss()
        dialog = null
    }
}
