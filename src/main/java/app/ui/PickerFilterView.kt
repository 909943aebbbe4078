/*
 * Shows one form field as a tappable selector with a value text, apply and clear buttons, a
 * required marker and an optional help icon. The owner sets key and value, then calls refresh to
 * redraw. Taps on the field or the clear button go to the FieldListener as open requests for the
 * key, and the help icon sends a help request with the key. showWarning and clearWarning swap the
 * field's background drawable and show or hide the warning text.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.agriaffaires.R
import ui.binding.PickerFilterBinding
import app.strings.StringKeys
import core.AppContainer
import app.info.HelpListenerHost
import app.info.InfoText
import features.Feature
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField

/**
 * Holds the field's model, value and listener as public vars set by the owner; changing them does
 * not redraw the view until refresh is called.
 */
internal class PickerFilterView(context: Context) : ConstraintLayout(context), FormField, HelpListenerHost {

    private val binding = PickerFilterBinding.inflate(LayoutInflater.from(context), this)
    override var listener: FieldListener? = null
    override var key: FieldModel? = null
    override var value: FieldValue? = null
    /**
     * True only when a value exists and reports itself valid, so a null value leaves the apply
     * button disabled.
     */
    private val isValid: Boolean
        get() = value?.isValid() == true

    init {
        setupViews()
    }

    /**
     * Runs once from init, so the button labels are localized only when the view is built.
     */
    fun setupViews() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.applyButton.text = AppContainer.services().labelStore().localize(StringKeys.ApplyLabelKey.key)
        binding.clearButton.text = AppContainer.services().labelStore().localize(StringKeys.ClearLabelKey.key)
    }

    override fun refresh() {
        binding.requiredLabel.visibility = if (key?.required == true) View.VISIBLE else View.GONE
        binding.applyButton.isEnabled = isValid
        binding.valueText.text = value?.toString() ?: ""
        // Returns early when the key or its title is null, so the title, click listeners and help
        // icon keep their previous state, while the required marker, button and value text above
        // are still updated.
        val title = key?.title() ?: return
        val subtitle = key?.subtitle()
        val subtitleStr = subtitle?.let { " ($it)" } ?: ""
        // The subtitle part carries its own leading space, so title Price with subtitle EUR gives
        // "Price  (EUR)" and no subtitle gives "Price ".
        binding.titleText.text = "$title $subtitleStr"
        binding.applyButton.visibility = if (key == null || key?.isEditable() == false) View.VISIBLE else View.GONE
        // Listeners are set again on each refresh, replacing the previous ones.
        binding.selectField.setOnClickListener { onSelectClick(it) }
        binding.clearButton.setOnClickListener { onClearClick(it) }

        binding.infoHelperComponent.bindModel(InfoText(AppContainer.services().labelStore().localize(StringKeys.HelperKeys.key)))
        binding.infoHelperComponent.listener = this

        // Shown only when the key names a helper type and the HelperIcon feature is enabled.
        binding.infoHelperComponent.visibility =
            if ((key?.helperType != null) && AppContainer.features().isFeatureEnabled(Feature.HelperIcon)) View.VISIBLE else View.GONE
    }

    override fun clearWarning() {
        // INVISIBLE rather than GONE keeps the warning's space, so clearing it does not shift the
        // layout.
        binding.warningText.visibility = INVISIBLE
        binding.selectField.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
    }

    override fun onInfoClicked() {
        key?.let { listener?.onHelpClicked(it) }
    }

    override fun showWarning(warning: String) {
        binding.warningText.text = warning
        binding.warningText.visibility = VISIBLE
        binding.selectField.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
    }

    override fun setEnabled(enabled: Boolean) {
        binding.selectField.isEnabled = enabled
        binding.clearButton.isEnabled = enabled
    }

    private fun onSelectClick(@Suppress("UNUSED_PARAMETER") it: View) {
        val key = this.key ?: return
        // Does nothing without a key; passes true as the second argument, unlike the clear button.
        listener?.onOpenRequest(key, true)
    }

    private fun onClearClick(@Suppress("UNUSED_PARAMETER") it: View) {
        val key = this.key ?: return
        // Uses the listener's default for the second argument
        listener?.onOpenRequest(key)
    }
}
