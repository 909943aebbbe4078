/*
 * Shows a localized label and hint plus a version string produced by VersionViewModel. The
 * fragment observes the view model's LiveData for the lifetime of the view, then asks it to load.
 * Each update with non-null data is written into versionText.
 */
package app.account.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.classifieds.adapter.VersionState
import core.AppContainer
import app.state3.BaseFragment
import app.state3.Resource
import app.strings.StringKeys
import ui.binding.VersionBinding

class VersionFragment : BaseFragment(), Observer<Resource<VersionState>> {
    private var binding: VersionBinding? = null

    /**
     * Built through VersionViewModel.Factory.
     */
    private val viewModel by viewModels<VersionViewModel> {
        VersionViewModel.Factory()
    }

    private fun requireBinding(): VersionBinding = binding!!

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore()
            .localize(StringKeys.VersionScreenTitle.key)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VersionBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is torn down, when the
        // binding is null.
        viewModel.versionState.observe(viewLifecycleOwner, this)
        with(requireBinding()) {
            labelText.text =
                AppContainer.services().labelStore().localize(StringKeys.VersionLabel.key)
            hintText.text =
                AppContainer.services().labelStore().localize(StringKeys.VersionHint.key)
        }

        // Loading comes after observing; LiveData would also hand an earlier value to the new
        // observer once it becomes active.
        viewModel.loadVersion()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showVersion(state: VersionState) {
        // Only VersionInfo is drawn, and any other state leaves the screen unchanged.
        when (state) {
            is VersionState.VersionInfo -> {
                requireBinding().versionText.text = state.version
            }
        }
    }

    override fun onChanged(t: Resource<VersionState>?) {
        // A null resource, or one without data, is ignored.
        val versionState = t?.data ?: return
        showVersion(versionState)
    }

    companion object {
        fun newInstance(): VersionFragment {
            return VersionFragment()
        }
    }
}
