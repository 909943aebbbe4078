/*
 * Shows a form field as its current value in a boxed text, with an apply button below it. refresh
 * writes the value's text and enables the button only when the value is valid. Pressing the button
 * reports the field key with a null value to the listener. Warnings show a message and swap the
 * box background to an error drawable until clearWarning restores it.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import features.Feature
import core.AppContainer
import form.FieldModel
import form.FieldValue
import form.FormField
import app.info.HelpListenerHost
import app.info.InfoText
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import form.FieldListener
import ui.binding.SelectableValueBinding

class SelectableFieldView(context: Context) : ConstraintLayout(context), FormField, HelpListenerHost {

    override var listener: FieldListener? = null
    override var key: FieldModel? = null
    override var value: FieldValue? = null
    private val binding: SelectableValueBinding =
        SelectableValueBinding.inflate(LayoutInflater.from(context), this)
    private lateinit var valueTextView: TextView

    init {
        init()
    }

    /**
     * False both for a null value and for a value whose isValid returns false.
     */
    private val hasValidValue: Boolean
        get() = this.value != null && this.value!!.isValid()

    /**
     * Does nothing when there is no key; the listener receives null rather than the current value.
     */
    private fun onClick() {
        this.key?.let {
            binding.actionButton.isEnabled = hasValidValue
            this.listener?.onValueChanged(it, null)
        }
    }

    fun init() {
        binding.show(binding.tvTitle, binding.tvLabel, binding.infoHelperComponent, binding.valueBox, binding.tvSelectableValue, binding.actionButton, binding.tvWarning)
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        binding.actionButton.text =
            AppContainer.services().labelStore().localize(StringKeys.ApplyLabelKey.key)
        binding.actionButton.setOnClickListener { this.onClick() }
        // Cached here and written in refresh, so init must run before refresh; the init block
        // guarantees this at construction.
        valueTextView = binding.tvSelectableValue
    }

    override fun refresh() {
        binding.tvLabel.visibility = if (this.key?.isLabelVisible() == true) View.VISIBLE else View.GONE
        binding.actionButton.isEnabled = hasValidValue
        valueTextView.text = this.value?.toString() ?: ""

        // Without a title, the method returns here and leaves the title, subtitle and helper icon
        // untouched. With title "Brand" and subtitle "Make", the text becomes "Brand  (Make)";
        // with no subtitle it becomes "Brand " with a trailing space.
        val title = this.key?.title() ?: return
        val subtitle = this.key?.subtitle()
        binding.tvTitle.text = "$title ${if (subtitle != null) " ($subtitle)" else ""}"
        val container = AppContainer
        binding.infoHelperComponent.bindModel(
            InfoText(container.services().labelStore().localize(StringKeys.HelperKeys.key)))
        binding.infoHelperComponent.listener = this
        // The helper icon is shown only when the key has a helperType and the HelperIcon feature
        // is enabled.
        binding.infoHelperComponent.visibility =
            if (this.key?.helperType != null && container.features().isFeatureEnabled(Feature.HelperIcon))
                View.VISIBLE
            else View.GONE
    }

    override fun onInfoClicked() {
        this.key?.let { this.listener?.onHelpClicked(it) }
    }

    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = View.VISIBLE
        binding.valueBox.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
    }

    override fun clearWarning() {
        binding.tvWarning.visibility = View.INVISIBLE
        binding.valueBox.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
    }

    /**
     * Only the value box changes its enabled state; super is not called, so the view itself and
     * the action button keep theirs.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.valueBox.isEnabled = enabled
    }
}
