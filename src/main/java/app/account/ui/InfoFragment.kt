/*
 * Shows a localized title and description under a toolbar that has no navigation icon. In
 * landscape it rewires the ConstraintLayout anchors of the title, description and footer after
 * inflation.
 */
package app.account.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import core.AppContainer
import app.state3.BaseFragment
import app.strings.StringKeys
import app.ui.ThemedToolbar
import ui.binding.InfoBinding

class InfoFragment : BaseFragment() {

    private var binding: InfoBinding? = null

    override fun createToolbar(context: Context): ThemedToolbar {
        return super.createToolbar(context).apply {
            navigationIcon = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = InfoBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The texts come from the label store by key rather than from layout resources.
        with(binding!!) {
            titleText.text = AppContainer.services().labelStore()
                .localize(StringKeys.Title.key)
            descriptionText.text = AppContainer.services().labelStore()
                .localize(StringKeys.Description.key)
        }

        // Re-anchor the views for the landscape arrangement
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (binding!!.titleText.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = binding!!.iconView.id
                topToTop = binding!!.upperSpace.id
                endToStart = binding!!.lowerSpace.id
                setMargins(0, 0, 0, 0)
            }.also {
                // Changing the params object in place does not lay out the view again, hence
                // requestLayout.
                binding!!.titleText.requestLayout()
            }

            (binding!!.descriptionText.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = binding!!.iconView.id
                // The description sits directly below the title and shares its start and end
                // anchors.
                topToBottom = binding!!.titleText.id
                endToStart = binding!!.lowerSpace.id
            }.also {
                binding!!.descriptionText.requestLayout()
            }

            (binding!!.footerView.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The footer spans from lowerSpace's start to upperSpace's end, and pinning both
                // its top and bottom to upperSpace centres it vertically on that view.
                startToStart = binding!!.lowerSpace.id
                endToEnd = binding!!.upperSpace.id
                topToTop = binding!!.upperSpace.id
                bottomToBottom = binding!!.upperSpace.id
            }.also {
                binding!!.footerView.requestLayout()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the view is destroyed, the binding is dropped, so the !! calls above hold only
        // between onCreateView and this point.
        binding = null
    }

    companion object {
        fun newInstance(): InfoFragment {
            return InfoFragment()
        }
    }
}
