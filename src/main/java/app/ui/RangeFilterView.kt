/*
 * Edits a numeric minimum and maximum as one form field. Both text boxes share this view as their
 * TextWatcher. Each edit rebuilds value as a RangeValue from both boxes and reports it to the
 * FieldListener. refresh writes the current value back into the boxes through setTextSilently. The
 * apply button reports a null value, and key must be set before the user types, since
 * afterTextChanged throws without it.
 */
package app.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.agriaffaires.R
import ui.binding.RangeFilterBinding
import app.livedata.setTextSilently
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
 * Implements TextWatcher itself so one watcher serves both boxes; the two empty callbacks are
 * required by that interface, and only afterTextChanged acts.
 */
internal class RangeFilterView(context: Context) : ConstraintLayout(context), FormField, TextWatcher, HelpListenerHost {

    private val binding = RangeFilterBinding.inflate(LayoutInflater.from(context), this)
    override var listener: FieldListener? = null
    override var key: FieldModel? = null
    override var value: FieldValue? = null
    /**
     * Assigned from the binding in setupViews, which init runs before any other use.
     */
    private lateinit var valueMinTextView: TextView
    private lateinit var valueMaxTextView: TextView

    private val isValid: Boolean
        get() = value?.isValid() == true

    init {
        setupViews()
    }

    fun setupViews() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        binding.applyButton.text = AppContainer.services().labelStore().localize(StringKeys.ApplyLabelKey.key)
        // The apply button reports a null value to the listener through onResetClick; it does not
        // change the text in the boxes.
        binding.applyButton.setOnClickListener { onResetClick(it) }

        valueMinTextView = binding.etRangeMinValue
        valueMaxTextView = binding.etRangeMaxValue

        valueMinTextView.inputType = InputType.TYPE_CLASS_NUMBER
        valueMaxTextView.inputType = InputType.TYPE_CLASS_NUMBER

        valueMinTextView.addTextChangedListener(this)
        valueMaxTextView.addTextChangedListener(this)

        // 19 characters is the digit count of Long.MAX_VALUE, 9223372036854775807; a larger
        // 19-digit number such as 9999999999999999999 still fits the box, but toLongOrNull turns
        // it into null while the raw text is kept in the RangeValue.
        valueMinTextView.filters = arrayOf(InputFilter.LengthFilter(19))
        valueMaxTextView.filters = arrayOf(InputFilter.LengthFilter(19))
    }

    override fun afterTextChanged(editable: Editable?) {
        // Both boxes are read on every edit, whichever one changed, and an empty box gives null;
        // for example min "10" and max "" give RangeValue(10, null, "10", "").
        val minValueInt = binding.etRangeMinValue.text.toString().toLongOrNull()
        val maxValueInt = binding.etRangeMaxValue.text.toString().toLongOrNull()

        value = FieldValue.RangeValue(
            minValueInt,
            maxValueInt,
            binding.etRangeMinValue.text.toString(),
            binding.etRangeMaxValue.text.toString()
        )

        // Local copies let the null check smart-cast the mutable properties; a missing key throws
        // IllegalStateException, so the owner must set key before the user can type.
        val key = key
        val value = value
        if (key == null || value == null) {
            error("Key is null")
        }

        // The button state follows the new value before the listener is told of it.
        binding.applyButton.isEnabled = isValid
        listener?.onValueChanged(key, value)
    }

    override fun refresh() {
        binding.etRangeMinValue.hint = AppContainer.services().labelStore().localize(StringKeys.MinHintKey.key)
        binding.etRangeMaxValue.hint = AppContainer.services().labelStore().localize(StringKeys.MaxHintKey.key)
        binding.requiredLabel.visibility = if (key?.required == true) View.VISIBLE else View.GONE
        binding.applyButton.isEnabled = isValid

        // Any value that is not a RangeValue, including null, empties both boxes.
        val currentValue = value
        if (currentValue != null && currentValue is FieldValue.RangeValue) {
            valueMinTextView.setTextSilently(this, currentValue.minText())
            valueMaxTextView.setTextSilently(this, currentValue.maxText())
        } else {
            valueMinTextView.setTextSilently(this, "")
            valueMaxTextView.setTextSilently(this, "")
        }

        // Returns early without a title, so the title and help icon keep their previous state,
        // while the hints, required marker and box contents above are updated regardless.
        val title = key?.title() ?: return
        val subtitle = key?.subtitle()
        val subtitleStr = subtitle?.let { " ($it)" } ?: ""
        binding.titleText.text = "$title $subtitleStr"

        binding.infoHelperComponent.bindModel(InfoText(AppContainer.services().labelStore().localize(StringKeys.HelperKeys.key)))
        binding.infoHelperComponent.listener = this

        binding.infoHelperComponent.visibility =
            if ((key?.helperType != null) && AppContainer.features().isFeatureEnabled(Feature.HelperIcon)) View.VISIBLE else View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun clearWarning() {
        binding.warningText.visibility = INVISIBLE
        // The warning background goes on the container that holds both boxes, not on either box.
        binding.valueContainer.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
    }

    override fun onInfoClicked() {
        key?.let { listener?.onHelpClicked(it) }
    }

    override fun showWarning(warning: String) {
        binding.warningText.text = warning
        binding.warningText.visibility = VISIBLE
        binding.valueContainer.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun setEnabled(enabled: Boolean) {
        // Only the container is changed; Android's setEnabled does not pass down to child views,
        // so the two boxes keep their own enabled state.
        binding.valueContainer.isEnabled = enabled
    }

    private fun onResetClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val key = this.key ?: return
        // Does nothing without a key; otherwise reports a null value for it.
        listener?.onValueChanged(key, null)
    }
}
