/*
 * Edits a multi-line text field of a form, with a header, a label that can carry a unit, a reset
 * button, warning text and an optional help icon. Typing flows through afterTextChanged, which
 * wraps the text in a FieldValue.Text, enables the button according to the value's validity and
 * reports it to the listener. refresh pushes the key and value back into the views. Button and
 * help clicks are forwarded to the listener with the current key. The key must be set before
 * typing, or afterTextChanged throws.
 */
package app.ui

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.info.HelpListenerHost
import app.info.InfoText
import app.livedata.setTextSilently
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import features.Feature
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import app.strings.StringKeys
import ui.binding.StringOptionParameterBinding

class StringOptionParameterView(context: Context) : ConstraintLayout(context), FormField, TextWatcher, HelpListenerHost {

    /**
     * Assigned in init from the binding, which is inflated first because it is declared above the
     * init block.
     */
    private lateinit var valueTextView: TextView

    private val binding : StringOptionParameterBinding = StringOptionParameterBinding.inflate(LayoutInflater.from(context), this)

    init {
        init()
    }

    fun init() {

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The button label comes from the label store, and a click is handled by onClearClicked.
        binding.clearButton.text = AppContainer.services().labelStore().localize(StringKeys.ApplyLabelKey.key)
        binding.clearButton.setOnClickListener { onClearClicked(it) }
        valueTextView = binding.etStringValue
        valueTextView.let {
            it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            it.addTextChangedListener(this)
        }
    }

    /**
     * Sends a null value for the current key and does nothing when the key is null. The text box
     * itself is not changed here.
     */
    private fun onClearClicked(view: View) {
        key?.let {
            listener?.onValueChanged(it, null)
        }
    }

    override var listener: FieldListener? = null
    override var key: FieldModel? = null
    override var value: FieldValue? = null

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * The button state is updated from the new value before the listener hears about it, so the
     * listener sees the button already matching the text.
     */
    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString()
        value = FieldValue.Text(editable.toString(), text)
        val currentKey = key
        val currentValue = value
        if (currentKey == null || currentValue == null) throw IllegalStateException("Key is null")
        binding.clearButton.isEnabled = hasValidValue()
        listener?.onValueChanged(currentKey, currentValue)
    }

    /**
     * A missing value counts as invalid, which keeps the button disabled.
     */
    private fun hasValidValue(): Boolean {
        return value?.isValid() ?: false
    }

    override fun setEnabled(enabled: Boolean) {
        valueTextView.isEnabled = enabled
    }

    /**
     * INVISIBLE keeps the warning's space in the layout, so showing and hiding a warning does not
     * shift the rows below.
     */
    override fun clearWarning() {
        binding.warningView.visibility = View.INVISIBLE
        valueTextView.background =
            ContextCompat.getDrawable(context, R.drawable.message_text_box)
    }

    override fun showWarning(warning: String) {
        binding.warningView.text = warning
        binding.warningView.visibility = View.VISIBLE
        valueTextView.background =
            ContextCompat.getDrawable(context, R.drawable.message_text_box_error)
    }

    /**
     * The header and button state are set before the title check. With no title, the function
     * returns early and leaves the label, text, reset-button visibility and help icon untouched.
     */
    override fun refresh() {

        if (key?.isLabelVisible() == true) binding.headerView.visibility = View.VISIBLE
        else binding.headerView.visibility = View.GONE
        binding.clearButton.isEnabled = hasValidValue()

        val label = key?.title()?: return
        val unit = key?.unit()
        // The label "Weight" with unit "kg" becomes "Weight  (kg)", with two spaces because the
        // template adds one and cleanUnit starts with another. With no unit it becomes "Weight ".
        val cleanUnit = if (unit != null) " (" + unit + ")" else ""
        binding.labelView.text = "$label $cleanUnit"
        // updates the text without notifying this watcher
        valueTextView.setTextSilently(this, value?.toString())
        // This only hides the button; nothing in this view sets it back to VISIBLE.
        key?.let {
            if (!it.resettable) {
                binding.clearButton.visibility = View.GONE
            }
        }

        // The help model is rebound and this view set as its listener on every refresh. The icon
        // shows only when the key has a helperType and the HelperIcon feature is enabled.
        val container = AppContainer
        val infoText = InfoText(
            container.services().labelStore().localize(StringKeys.HelperKeys.key)
        )
        binding.infoHelperComponent.bindModel(infoText)
        binding.infoHelperComponent.listener = this
        if (key?.helperType == null
            || !container.features().isFeatureEnabled(Feature.HelperIcon)
        ) binding.infoHelperComponent.visibility = View.GONE
        else binding.infoHelperComponent.visibility = View.VISIBLE
    }

    /**
     * Forwards the help tap to the form listener with this field's key and is ignored while the
     * key is null.
     */
    override fun onInfoClicked() {
        key?.let {key ->
            listener?.onHelpClicked(key)
        }
    }
}
