/*
 * A form field that shows a labelled date and lets the user choose another in a date picker
 * dialog. The host sets key and value and calls refresh to draw them. A tap or focus on the value
 * opens DatePickerFragment with this view as its listener. onDateSelected turns the choice into a
 * formatted DateValue and reports it through the FieldListener, which also receives apply and help
 * taps.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.catalog.LabelStore
import app.error.DateFormatter
import app.info.HelpListenerHost
import app.info.InfoText
import datepicker.listeners.DateSelectionListener
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import datepicker.DatePickerFragment
import features.Feature
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import app.strings.StringKeys
import ui.binding.SelectableValueBinding
import java.util.Date

internal class DateInputView(context: Context) :
    ConstraintLayout(context),
    FormField,
    DateSelectionListener,
    HelpListenerHost {
    private lateinit var valueTextView: TextView

    private val binding: SelectableValueBinding =
        SelectableValueBinding.inflate(LayoutInflater.from(context), this)

    override var listener: FieldListener? = null
    override var key: FieldModel? = null
    override var value: FieldValue? = null

    /**
     * A null value counts as invalid, so apply stays disabled until a value is set.
     */
    private fun isValueValid(): Boolean {
        return value?.isValid() ?: false
    }

    private fun showDatePicker() {
        // Only a DateValue seeds the picker; any other value, or none, opens it with a null date.
        // If the listener gives no fragment manager, nothing is shown.
        val currentDate = (value as? FieldValue.DateValue)?.date()
        listener?.fragmentManager()
            ?.let { fragmentManager ->
                DatePickerFragment
                    .newInstance(currentDate)
                    .apply {
                        listener = this@DateInputView
                    }
                    .show(fragmentManager, "DatePickerFragment")
            }
    }

    init {
        setupViews()
    }

    fun setupViews() {
        binding.show(binding.tvLabel, binding.tvMarker, binding.infoHelperComponent, binding.valueContainer, binding.tvSelectableValue, binding.tvApply, binding.tvWarning)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        binding.tvApply.text = AppContainer.services().labelStore().localize(
            StringKeys.ApplyLabelKey.key
        )
        binding.tvApply.setOnClickListener {
            // Reports a null value for the key; nothing is sent while key is unset.
            key?.let { k -> listener?.onValueChanged(k, null) }
        }
        valueTextView = binding.tvSelectableValue
        valueTextView.setOnClickListener { showDatePicker() }
        // Gaining focus opens the picker too, so a date can be chosen without a tap.
        valueTextView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showDatePicker()
        }
    }

    override fun refresh() {
        binding.tvMarker.visibility = if (key?.required == true) VISIBLE else GONE
        binding.tvApply.isEnabled = isValueValid()

        // With no key or no title, refresh stops here, and the unit, value text, editable check
        // and helper icon keep whatever they showed before.
        val label = key?.title() ?: return
        val unitString = key?.unit()?.let { " ($it)" } ?: ""
        binding.tvLabel.text = "$label $unitString"

        binding.tvSelectableValue.text = value?.toString()

        if (key?.isEditable() == false) {
            binding.tvApply.visibility = GONE
        }

        val container = AppContainer
        binding.infoHelperComponent.bindModel(
            InfoText(
                container.services().labelStore().localize(
                    StringKeys.HelperKeys.key
                )
            )
        )
        binding.infoHelperComponent.listener = this
        // The helper icon is shown only when the key has a helper type and the HelperIcon feature
        // is enabled.
        binding.infoHelperComponent.visibility = if (key?.helperType == null || !container.features()
                .isFeatureEnabled(Feature.HelperIcon)
        ) {
            GONE
        } else {
            VISIBLE
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the value container changes; this view's own enabled state is left as it was.
        binding.valueContainer.isEnabled = enabled
    }

    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = VISIBLE
        binding.valueContainer.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
    }

    override fun clearWarning() {
        binding.tvWarning.visibility = INVISIBLE
        binding.valueContainer.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
    }

    /**
     * A null date leaves value null, which, like a missing key, ends in IllegalStateException
     * before anything is reported. Otherwise the text and apply state update and the listener gets
     * the new DateValue.
     */
    override fun onDateSelected(date: Date?) {
        value = date?.let {
            FieldValue.DateValue(
                it,
                DateFormatter.formatDate(it)
            )
        }
        val model = key
        val currentValue = value
        if (model == null || currentValue == null) {
            throw IllegalStateException("Key is null")
        }
        binding.tvApply.isEnabled = isValueValid()
        binding.tvSelectableValue.text = currentValue.toString()
        listener?.onValueChanged(model, currentValue)
    }

    override fun onInfoClicked() {
        key?.let { listener?.onHelpClicked(it) }
    }
}
