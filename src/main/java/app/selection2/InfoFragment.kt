/*
 * Shows a screen with a localized title, a message built from two localized strings, and a close
 * button that pops the activity's back stack. All three texts come from the label store through
 * `AppContainer` each time the view is created. The binding is inflated in `onCreateView`, used in
 * `onViewCreated`, and cleared in `onDestroyView`.
 */
package app.selection2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.strings.StringKeys
import core.AppContainer
import ui.binding.InfoBinding

class InfoFragment : Fragment() {

    private var _binding: InfoBinding? = null

    private val binding: InfoBinding
        get() = _binding!!

    /**
     * The view argument is ignored. When the fragment has no activity, the call does nothing.
     */
    private fun onButtonClick(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = AppContainer.services().labelStore().localize(StringKeys.InfoTitle.key)
        val message = AppContainer.services().labelStore().localize(StringKeys.InfoMessage.key)
        val detail = AppContainer.services().labelStore().localize(StringKeys.InfoDetail.key)
        // The two texts are joined by a space and a newline, so "A" and "B" become "A \nB".
        binding.message.text = message + " \n" + detail
        binding.closeButton.setOnClickListener(::onButtonClick)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = InfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {

        /**
         * Takes no arguments and sets no state, so it is the same as calling the constructor.
         */
        fun create(): InfoFragment {
            return InfoFragment()
        }
    }
}
