/*
 * Form field that shows a value chosen elsewhere as read-only text, with a title, required marker,
 * helper icon, warning line and an apply button. It has no input of its own: value is written from
 * outside and displayed by refresh(). The apply button reports a null value for the key to the
 * FieldListener. The help icon forwards the key to onHelpClicked.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import app.catalog.LabelStore
import app.info.HelpListenerHost
import app.info.InfoText
import ui.binding.SelectableValueBinding
import features.Feature
import form.FieldModel
import form.FieldValue
import form.FieldListener
import form.FormField
import app.strings.StringKeys

class SelectableValueView(context: Context) : ConstraintLayout(context), FormField, HelpListenerHost {
    override var key: FieldModel? = null
    override var value: FieldValue? = null
    override var listener: FieldListener? = null

    private lateinit var valueTextView: TextView

    /**
     * False when value is null, as well as when the value reports itself invalid.
     */
    private val hasValidValue get() = value?.isValid() == true

    private var viewBinding: SelectableValueBinding? = SelectableValueBinding.inflate(LayoutInflater.from(context), this)
    private val binding get() = viewBinding!!

    init {
        setupView()
    }

    fun setupView() {
        binding.show(binding.tvSelectableTitle, binding.tvRequired, binding.infoHelperComponent, binding.clSelectableValue, binding.tvSelectableValue, binding.btnApply, binding.tvWarning)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        binding.btnApply.text = AppContainer.services().labelStore().localize(StringKeys.ApplyLabelKey.key)
        binding.btnApply.setOnClickListener { onEditClicked(it) }

        valueTextView = binding.tvSelectableValue
    }

    private fun onEditClicked(view: View) {
        key?.let {
            // The button's enabled state is recomputed from the current value before the listener
            // is told about the null value.
            binding.btnApply.isEnabled = hasValidValue
            listener?.onValueChanged(it, null)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Enabling targets the clickable value container rather than this view, and super is not
        // called.
        binding.clSelectableValue.isEnabled = enabled
    }

    override fun refresh() {
        binding.tvRequired.visibility = if (key?.required == true) View.VISIBLE else View.GONE
        binding.btnApply.isEnabled = hasValidValue

        // Set before the title check, so the value text updates even when the key has no title; a
        // null value shows as empty text.
        valueTextView.text = value?.toString() ?: ""
        key?.title()?.let { title ->
            val unit = key?.unit()?.let { " ($it)" } ?: ""
            // The unit brings its own leading space, so title "Year" with unit "y" reads "Year
            // (y)".
            binding.tvSelectableTitle.text = "$title $unit"

            // Keys that are not resettable hide the apply button; this runs only when the key has
            // a title.
            if (key != null && !key!!.resettable) {
                binding.btnApply.visibility = View.GONE
            }

            val common = AppContainer

            binding.infoHelperComponent.bindModel(InfoText(
                common.services().labelStore().localize(StringKeys.HelperKeys.key)))
            binding.infoHelperComponent.listener = this@SelectableValueView
            // The helper icon is shown only when the key has a helper type and the HelperIcon
            // feature is on.
            binding.infoHelperComponent.visibility =
                if ((key?.helperType != null) && AppContainer.features().isFeatureEnabled(Feature.HelperIcon)) {
                    View.VISIBLE
                } else View.GONE

        }
    }

    override fun onInfoClicked() {
        key?.let { listener?.onHelpClicked(it) }
    }

    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = View.VISIBLE
        binding.clSelectableValue.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
    }

    override fun clearWarning() {
        // INVISIBLE keeps the warning row's height, so the form does not shift when it toggles.
        binding.tvWarning.visibility = View.INVISIBLE
        binding.clSelectableValue.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
    }


}
