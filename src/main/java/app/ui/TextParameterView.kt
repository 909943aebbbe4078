/*
 * A single-line text form field with a title, optional unit, required marker, warning, help icon
 * and apply button. Every edit becomes a FieldValue.Text that is reported at once to
 * listener.onValueChanged. The apply button calls onValueChanged with a null value for the same
 * key. refresh draws key and value into the views, writing the text through setTextSilently with
 * this view passed as the watcher, and the host sets key and value before calling it.
 */
package app.ui

import android.annotation.SuppressLint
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
import features.Feature
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import core.AppContainer
import app.strings.StringKeys
import ui.binding.EditValueBinding

class TextParameterView(context: Context) : ConstraintLayout(context),
    FormField,
    TextWatcher,
    HelpListenerHost {
    @SuppressLint("InflateParams")
    private val binding = EditValueBinding.inflate(LayoutInflater.from(context), this)
    override var key: FieldModel? = null
    override var value: FieldValue? = null
    private lateinit var valueTextView: TextView

    override var listener: FieldListener? = null

    /**
     * This is false when value is null, so the apply button stays disabled until a valid value
     * exists.
     */
    private val isValueValid: Boolean
        get() = value?.isValid() ?: false

    init {
        init()
    }

    fun init() {
        binding.show(binding.titleTv, binding.asteriskTv, binding.infoHelperComponent, binding.etStringValue, binding.applyBtn, binding.warningTv)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT)
        binding.applyBtn.text = AppContainer.services().labelStore().localize(
            StringKeys.ApplyLabelKey.key)
        binding.applyBtn.setOnClickListener {
            // Apply reports the key with a null value. Taps that arrive before a key is set are
            // dropped.
            listener?.onValueChanged(key ?: return@setOnClickListener, null)
        }

        valueTextView = binding.etStringValue.apply {
            inputType = InputType.TYPE_CLASS_TEXT
            addTextChangedListener(this@TextParameterView)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Both arguments are the typed text. A null Editable becomes the string "null".
        value = FieldValue.Text(s.toString(), s.toString())

        val key = key
        val value = value

        // Throws IllegalStateException if the text changes before a key is set, including text
        // written while no key is present.
        checkNotNull(key) { "Key is null" }
        checkNotNull(value) { "Key is null" }

        // The apply button's enabled state follows the validity of each edit before the listener
        // is told about it.
        binding.applyBtn.isEnabled = isValueValid
        listener?.onValueChanged(key, value)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun refresh() {
        binding.etStringValue.inputType = InputType.TYPE_CLASS_TEXT

        binding.asteriskTv.visibility = if (key?.required == true) View.VISIBLE else View.GONE
        binding.applyBtn.isEnabled = isValueValid
        // When the key has no title, refresh stops here. The asterisk and the apply enabled state
        // are already updated, but the title, text, apply visibility and help icon keep their old
        // state.
        val keyName = key?.title() ?: return
        val keyUnit = key?.unit()
        val unitText = keyUnit?.let { " ($it)" } ?: ""
        // For example, title Weight with unit kg gives "Weight  (kg)" with two spaces. With no
        // unit it gives "Weight " with a trailing space.
        binding.titleTv.text = "$keyName $unitText"
        // The shown text comes from value.toString(), not from the fields of FieldValue.Text.
        valueTextView.setTextSilently(this, value?.toString())

        key?.let {
            // The apply button is hidden when the key's label is not visible and shown otherwise,
            // so a reused view matches its current key.
            if (!it.isLabelVisible()) {
                binding.applyBtn.visibility = View.GONE
            } else {
                binding.applyBtn.visibility = View.VISIBLE
            }
        }

        val appComponent = AppContainer

        binding.infoHelperComponent.bindModel(
            InfoText(
                appComponent.services().labelStore()
                    .localize(StringKeys.HelperKeys.key)))
        binding.infoHelperComponent.listener = this
        binding.infoHelperComponent.visibility =
            if (key?.helperType != null && appComponent.features()
                    .isFeatureEnabled(Feature.HelperIcon)) View.VISIBLE else View.GONE
    }

    override fun showWarning(warning: String) {
        binding.warningTv.text = warning
        binding.warningTv.visibility = View.VISIBLE
        // The warning also swaps the edit box to the error background, and clearWarning puts the
        // normal background back.
        valueTextView.background =
            ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
    }

    override fun clearWarning() {
        binding.warningTv.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
    }

    /**
     * Only the text box is enabled or disabled. The apply button keeps the enabled state that
     * validity gave it.
     */
    override fun setEnabled(enabled: Boolean) {
        valueTextView.isEnabled = enabled
    }

    override fun onInfoClicked() {
        key?.let {
            listener?.onHelpClicked(it)
        }
    }
}
