/*
 * A single-line text form field that shows a label, a required marker, a helper icon, an input, an
 * action button and a warning line. The owner sets key and value and then calls refresh to render
 * them. Each user edit replaces value with a Text value, updates the button's enabled state from
 * its validity and reports the key and value to the listener. The action button reports the key
 * with a null value. Warnings switch the input background between the error and normal drawables.
 */
package app.ui

import android.content.Context
import android.os.Build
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
import ui.binding.EditValueBinding

class TextFieldView(context: Context) : ConstraintLayout(
    context
), FormField, TextWatcher, HelpListenerHost {

    override var key: FieldModel? = null
    override var value: FieldValue? = null
    override var listener: FieldListener? = null

    private val binding = EditValueBinding.inflate(LayoutInflater.from(context), this)
    private lateinit var valueTextView: TextView

    init {
        setupViews()
    }

    fun setupViews() {
        binding.show(binding.tvLabel, binding.tvIndicator, binding.infoHelperComponent, binding.etStringValue, binding.btnAction, binding.tvWarning)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.run {
            btnAction.text = AppContainer.services().labelStore().localize(StringKeys.ApplyLabelKey.key)
            btnAction.setOnClickListener(::onEditClicked)
            valueTextView = etStringValue.apply {
                // The email-address variation is combined with the text class; the autofill hint
                // is set only on API 26 and above, where setAutofillHints exists.
                inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setAutofillHints("username")
                }

            }
            // Registering the view itself as watcher routes every text change into
            // afterTextChanged.
            valueTextView.addTextChangedListener(this@TextFieldView)
        }
    }

    override fun refresh() {
        binding.tvIndicator.visibility = if (key?.required == true) View.VISIBLE else View.GONE
        binding.btnAction.isEnabled = isValueValid()
        // Without a label, refresh stops here, and the label, text, button visibility and helper
        // keep their previous state.
        val label = key?.title() ?: return
        // With title "Price" and unit "kg" the label reads "Price  (kg)"; with no unit it reads
        // "Price " with a trailing space.
        val unit = key?.unit()?.let { " ($it)" } ?: ""
        binding.tvLabel.text = label + " " + unit
        // This watcher is passed along so text set during refresh is meant not to be reported back
        // as a user edit.
        valueTextView.setTextSilently(this, value?.toString())
        // Nothing in refresh sets the button back to visible once it has been hidden.
        if (key?.required == true) {
            binding.btnAction.visibility = View.GONE
        }

        binding.infoHelperComponent.run {
            bindModel(InfoText(AppContainer.services().labelStore().localize(StringKeys.HelperKeys.key)))
            listener = this@TextFieldView
            // The helper icon appears only when the key has a helper type and the HelperIcon
            // feature is enabled.
            val visible = key?.helperType != null && AppContainer.features().isFeatureEnabled(Feature.HelperIcon)
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onInfoClicked() {
        key?.let { key -> listener?.onHelpClicked(key) }
    }
    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = View.VISIBLE
        valueTextView.background =
            ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
    }
    override fun clearWarning() {
        // INVISIBLE rather than GONE keeps the warning's space reserved, so clearing it does not
        // shift the layout.
        binding.tvWarning.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
    }

    /**
     * A null value counts as invalid, so the button stays disabled until a valid value is set.
     */
    private fun isValueValid(): Boolean = (value?.isValid() == true)

    private fun onEditClicked(view: View) {
        key?.let { key -> listener?.onValueChanged(key, null) }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        // The typed string is passed as both arguments.
        val textValue = FieldValue.Text(text, text)
        value = textValue
        val currentKey = key
        val currentValue = value
        // value was just assigned, so only a null key can make this check throw an
        // IllegalStateException.
        check(currentKey != null && currentValue != null) { "Key is null" }
        binding.btnAction.isEnabled = isValueValid()
        listener?.onValueChanged(currentKey, currentValue)
    }

    /**
     * Only the input is toggled; the view itself and the action button keep their enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        valueTextView.isEnabled = enabled
    }

}
