/*
 * Builds a list screen from options stored in the fragment arguments: newInstance writes them
 * under one key, and options() reads them back when onCreateView hands them to an OptionsAdapter.
 */
package ad.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.gallery2.OptionsAdapter
import app.state3.BaseFragment
import app.strings.StringKeys
import core.AppContainer
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import ui.binding.OptionsFragmentBinding

/**
 * The options of one of the user's own ads, one option badge a row. The ad page's options bar
 * opens it in a modal navigation; the options travel in the arguments.
 */
class AdOptionsFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment holds no view that has
     * already been destroyed.
     */
    private var binding: OptionsFragmentBinding? = null

    override fun getTitle(context: Context): String =
        AppContainer.services().labelStore().localize(StringKeys.ActionOptions.key)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = OptionsFragmentBinding.inflate(inflater, container, false)
        binding = viewBinding
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        viewBinding.recyclerView.adapter = OptionsAdapter(options())
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Missing arguments or a missing key give an empty list, so the screen shows no rows instead
     * of failing.
     */
    private fun options(): List<ModelClassifiedOptions> =
        arguments?.getParcelableArrayList<ModelClassifiedOptions>(OPTIONS_KEY) ?: emptyList()

    companion object {
        private const val OPTIONS_KEY = "AdOptionsFragment_OPTIONS_KEY"

        fun newInstance(options: List<ModelClassifiedOptions>) = AdOptionsFragment().apply {
            // The list is copied into an ArrayList so the bundle stores it as a parcelable list,
            // which options() reads back by the same key.
            arguments = bundleOf(OPTIONS_KEY to ArrayList(options))
        }
    }
}
