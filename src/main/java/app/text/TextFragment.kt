/*
 * Shows a single text in a TextView, taken from newInstance or else from a localized default
 * label. The text is held in a fragment field and copied into TextViewModel only on first
 * creation. The view then reads the text back from the view model, so a restored fragment shows
 * the view model's text.
 */
package app.text

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.catalog.LabelStore
import app.strings.StringKeys
import core.AppContainer
import app.state3.ViewModelFragment
import ui.binding.TextFragmentBinding

class TextFragment : ViewModelFragment<TextViewModel>(TextViewModel::class.java) {

    companion object {
        fun newInstance(text: String?): TextFragment {
            val fragment = TextFragment()
            // A null text leaves the localized default in place.
            fragment.applyTextIfPresent(text)
            return fragment
        }
    }

    private var binding: TextFragmentBinding? = null

    init {
        flags.set(1, true)
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val viewBinding get() = binding!!

    private var text: String = AppContainer.services().labelStore().localize(StringKeys.TextScreen.key)

    private fun applyTextIfPresent(text: String?) {
        text?.let {
            setText(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(savedInstanceState == null) {
            viewModel.setText(text = text)
        }

        viewBinding.textView.text = viewModel.getText()
    }

    override fun shouldSkipAuthCheck(): Boolean = true

    fun setText(text: String) {
        this.text = text
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TextFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be freed while the fragment lives on.
        binding = null
    }
}
