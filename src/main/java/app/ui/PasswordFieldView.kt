/*
 * Password form field made of a masked edit text, a show/hide toggle, a clear button, a title and
 * an optional helper icon. The constructor runs setup, which wires both buttons, sets the masked
 * input type and registers this view as its own TextWatcher. Each edit wraps the text in
 * FieldValue.Text, enables the clear button only when that value reports itself valid, and sends
 * key and value to listener. refresh draws the title, subtitle, label and clear-button rules from
 * key, along with the current value. The warning methods switch the input between the error and
 * normal backgrounds.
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
import androidx.core.view.isVisible
import app.catalog.LabelStore
import core.AppContainer
import features.Feature
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import app.info.HelpListenerHost
import app.info.InfoText
import app.livedata.setTextSilently
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import ui.binding.PasswordFieldBinding

class PasswordFieldView : ConstraintLayout, FormField, TextWatcher, HelpListenerHost {
    constructor(context: Context) : super(context) {
        setup()
    }

    private val binding: PasswordFieldBinding =
        PasswordFieldBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Held as a plain reference here, not through weak() as in ParameterTextFieldView.
     */
    override var listener: FieldListener? = null
    private lateinit var valueTextView: TextView
    override var value: FieldValue? = null

    override var key: FieldModel? = null

    /**
     * Returns false when value is null.
     */
    private fun hasValidValue(): Boolean = value?.isValid() ?: false

    /**
     * Only reports a null value to the listener; the local value and the text stay as they are
     * until something else changes them.
     */
    private fun clearValue(v: View) {
        key?.let { listener?.onValueChanged(it, null) }
    }

    private fun togglePasswordVisibility(view: View){
        // The text counts as hidden only when the input type is exactly text plus password
        // variation; any other combination is treated as shown.
        val isPasswordHidden = valueTextView.inputType ==
            (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        if (isPasswordHidden) {
            valueTextView.inputType = InputType.TYPE_CLASS_TEXT
            // etStringValue is the same view as valueTextView; the cursor is placed back at the
            // end of the text after the input type changes.
            binding.etStringValue.setSelection(binding.etStringValue.text.length)
            // A closed eye is shown while the text is visible, and an open eye while it is masked.
            binding.passwordToggle.setImageResource(R.drawable.ic_eye_closed)
        } else {
            valueTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding.etStringValue.setSelection(binding.etStringValue.text.length)
            binding.passwordToggle.setImageResource(R.drawable.ic_eye_open)
        }
    }


    fun setup() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.clearButton.text =
            AppContainer.services().labelStore().localize(
                StringKeys.ApplyLabelKey.key
            )
        binding.clearButton.setOnClickListener {
            clearValue(it)
        }
        valueTextView = binding.etStringValue
        valueTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // setAutofillHints exists only from API 26 (O), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            valueTextView.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        }
        valueTextView.addTextChangedListener(this)
        binding.passwordToggle.setOnClickListener{
            togglePasswordVisibility(it)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // The raw text is used for both text and textAppearance.
        value = FieldValue.Text(text = s.toString(), textAppearance = s.toString())
        if (key == null || value == null) {
            error("Key is null")
        }
        // The clear button is enabled only while the new value is valid.
        binding.clearButton.isEnabled = hasValidValue()
        listener?.onValueChanged(key!!, value!!)
    }

    override fun refresh() {
        // The label is hidden when key is null.
        binding.labelView.isVisible = key?.isLabelVisible() ?: false
        binding.clearButton.isEnabled = hasValidValue()
        key?.title()?.let {
            // The subtitle is wrapped in parentheses with a leading space. For title "Password"
            // and subtitle "min 8", the result is "Password  (min 8)" with two spaces; with no
            // subtitle it is "Password " with a trailing space.
            val sub: String = if (key?.subtitle() != null) {
                " (${key?.subtitle()})"
            } else {
                ""
            }
            binding.titleView.text = "$it $sub"
            // The value is written only inside this block, so it is not shown when key or its
            // title is null.
            valueTextView.setTextSilently(this, value?.toString())
            // The clear button is hidden when resettable is false; nothing here shows it again
            // afterwards.
            if (key?.resettable == false) {
                binding.clearButton.isVisible = false
            }
            val component = AppContainer
            binding.infoHelperComponent.bindModel(
                InfoText(component.services().labelStore().localize(
                    StringKeys.HelperKeys.key))
            )
            binding.infoHelperComponent.listener = this
            binding.infoHelperComponent.isVisible = key?.helperType != null
                    && component.features().isFeatureEnabled(Feature.HelperIcon)
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) { // no-op
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) { // no-op
    }

    /**
     * Only the input background is reset here, because this field has no selection area.
     */
    override fun clearWarning() {
        binding.warningView.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(
            context, R.drawable.edit_text_box
        )
    }

    override fun onInfoClicked() {
        key?.let { listener?.onHelpClicked(it) }
    }

    override fun showWarning(warning: String) {
        binding.warningView.text = warning
        binding.warningView.isVisible = true
        valueTextView.background = ContextCompat.getDrawable(
            context, R.drawable.edit_text_box_error
        )
    }

    override fun setEnabled(enabled: Boolean) {
        valueTextView.isEnabled = enabled
    }
}
