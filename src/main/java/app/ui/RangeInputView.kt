/*
 * Lets the user enter a numeric minimum and maximum for one form field. Typing in either box
 * rebuilds a RangeValue from both boxes and reports it to the listener under the field's key,
 * while tapping Apply reports the same key with a null value. Refresh pushes the stored value back
 * into the boxes and sets the hints, required marker, title and help icon, so key must be set
 * before the user types.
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
import ui.binding.RangeFilterBinding

class RangeInputView(context: Context) :
    ConstraintLayout(context),
    FormField,
    TextWatcher,
    HelpListenerHost {

    /**
     * The layout is inflated into this view on first access, which happens inside initViews during
     * construction.
     */
    private val binding by lazy {
        RangeFilterBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    override var value: FieldValue? = null

    private lateinit var minValueView: TextView
    private lateinit var maxValueView: TextView

    override var listener: FieldListener? = null
    override var key: FieldModel? = null

    init {
        initViews()
    }

    private fun isValid(): Boolean {
        return value?.isValid() ?: false
    }

    private fun onViewClicked(v: View) {
        // Apply sends the key with a null value, unlike text edits, which send the parsed range.
        key?.let { k -> listener?.onValueChanged(k, null) }
    }

    fun initViews() {
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        binding.tvApply.text = AppContainer.services().labelStore().localize(StringKeys.ApplyLabelKey.key)
        binding.tvApply.setOnClickListener(this::onViewClicked)

        minValueView = binding.etRangeMinValue
        maxValueView = binding.etRangeMaxValue

        // The number class with the decimal flag accepts digits and a decimal point but no minus
        // sign, since the signed flag is not set.
        minValueView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        maxValueView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

        // This view is the watcher for both boxes, so a change in either one ends in
        // afterTextChanged.
        minValueView.addTextChangedListener(this)
        maxValueView.addTextChangedListener(this)
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Both boxes are read here rather than the edited text s; for example, min "10" and max
        // "1.5x" give min 10.0 and max null, with the raw texts kept in minText and maxText.
        val min = binding.etRangeMinValue.text.toString().toFloatOrNull()
        val max = binding.etRangeMaxValue.text.toString().toFloatOrNull()

        value = FieldValue.RangeValue(
            min = min,
            max = max,
            minText = binding.etRangeMinValue.text.toString(),
            maxText = binding.etRangeMaxValue.text.toString()
        )

        val currentKey = key
        val fieldValue = value
        if(currentKey == null || fieldValue == null)
            // Value was just assigned, so this fires only when key is still null at the moment the
            // user types.
            throw java.lang.IllegalStateException("Key is null")

        binding.tvApply.isEnabled = isValid()
        listener?.onValueChanged(currentKey, fieldValue)
    }

    override fun setEnabled(enabled: Boolean) {
        binding.rangeContainer.isEnabled = enabled
    }

    override fun refresh() {
        binding.etRangeMinValue.hint = AppContainer.services().labelStore().localize(StringKeys.MinHintKey.key)
        binding.etRangeMaxValue.hint = AppContainer.services().labelStore().localize(StringKeys.MaxHintKey.key)

        binding.tvIndicator.visibility = if(key?.required == true) { VISIBLE } else { GONE }

        binding.tvApply.isEnabled = isValid()

        // Any value that is not a RangeValue, including null, clears both boxes.
        when (val v = value) {
            is FieldValue.RangeValue -> {
                minValueView.setTextSilently(this, v.minText())
                maxValueView.setTextSilently(this, v.maxText())
            }
            else -> {
                minValueView.setTextSilently(this, "")
                maxValueView.setTextSilently(this, "")
            }
        }

        // Without a title the method stops here, leaving the title and the help icon as they were.
        val title = key?.title() ?: return
        val subtitle = key?.subtitle()
        // For title Weight and subtitle kg this yields "Weight  (kg)" with two spaces; without a
        // subtitle it is "Weight " with a trailing space.
        binding.tvRangeTitle.text = "$title ${subtitle?.let { " ($it)"} ?: ""}"

        binding.infoHelperComponent.bindModel(InfoText(AppContainer.services().labelStore().localize(StringKeys.HelperKeys.key)))
        binding.infoHelperComponent.listener = this
        // The help icon needs both a helper type on the field and the feature switched on
        binding.infoHelperComponent.visibility = if (key?.helperType != null && AppContainer.features().isFeatureEnabled(Feature.HelperIcon)) View.VISIBLE else View.GONE
    }

    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = View.VISIBLE
        binding.rangeContainer.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
    }

    override fun clearWarning() {
        // INVISIBLE rather than GONE keeps the warning's space, so showing it again does not shift
        // the layout.
        binding.tvWarning.visibility = View.INVISIBLE
        binding.rangeContainer.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
    }

    override fun onInfoClicked() {
       key?.let { k -> listener?.onHelpClicked(k) }
    }
}
