/*
 * Numeric form field that keeps its typed text in the third slot of a PhoneFormValue triple and
 * shows the triple's second slot in a separate tappable selection area. The constructor runs
 * setup, which configures the edit text and registers this view as its own TextWatcher. Each edit
 * then updates value and reports key and value to the listener. refresh writes key and value into
 * the UI, and tapping the selection area asks the listener to open key. showWarning and
 * clearWarning switch both the input and the selection area between the error and normal
 * backgrounds.
 */
package app.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.catalog.LabelStore
import core.AppContainer
import app.error.weak
import features.Feature
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import app.info.HelpListenerHost
import app.info.InfoText
import app.livedata.setTextSilently
import app.adoption.TripleStringParcel
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import ui.binding.ParameterFieldBinding

class ParameterTextFieldView : ConstraintLayout, TextWatcher, FormField, HelpListenerHost {
    /**
     * After super returns, the property initializers (the binding inflation) run before this body,
     * so setup can already use binding.
     */
    constructor(context: Context) : super(context) {
        setup()
    }

    private val binding: ParameterFieldBinding =
        ParameterFieldBinding.inflate(LayoutInflater.from(context), this)

    private var parameterListener: FieldListener? by weak()

    private lateinit var valueTextView: TextView

    private lateinit var valueSelectionView: TextView
    override var value: FieldValue? = null

    override var key: FieldModel? = null

    /**
     * Backed by parameterListener, so it is held through weak().
     */
    override var listener: FieldListener?
        get() = parameterListener
        set(value) {
            parameterListener = value
        }


    /**
     * Does nothing when key is null or no listener is set; the clicked view is not used.
     */
    private fun onFieldClicked(ignoredView: View) {
        key?.let {
            listener?.onOpenRequest(it)
        }
    }

    private fun setup() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        valueSelectionView = binding.tvSelectableValue
        valueTextView = binding.etStringValue
        valueTextView.inputType = EditorInfo.TYPE_CLASS_NUMBER
        valueTextView.addTextChangedListener(this)
        // Caps input at 19 characters; longer pasted text is cut to that length.
        valueTextView.filters = arrayOf(InputFilter.LengthFilter(19))
    }

    override fun afterTextChanged(s: Editable?) {
        // An existing PhoneFormValue is changed in place, so only its third slot changes: ("a",
        // "b", "1") becomes ("a", "b", "12") after typing a 2, and it stays the same object. Any
        // other value is replaced by a new triple with null first and second slots.
        val v = if (value is FieldValue.PhoneFormValue) {
            (value as FieldValue.PhoneFormValue).triple.third = s.toString()
            value
        } else {
            FieldValue.PhoneFormValue(
                TripleStringParcel(
                    null, null, s.toString()
                )
            )
        }
        value = v
        // Any text change while key is null throws an IllegalStateException, so key must be
        // assigned before the user can edit.
        if (key == null || value == null) {
            error("Key is null")
        }
        listener?.onValueChanged(key!!, value!!)
    }

    override fun refresh() {
        // The numeric input type is set again on every refresh, as well as once in setup.
        valueTextView.inputType = EditorInfo.TYPE_CLASS_NUMBER
        run {
            key?.title()?.let { label -> binding.titleView.text = label }
            val phone = value as? FieldValue.PhoneFormValue
            // Falls back to an empty string when value is not a PhoneFormValue or its third slot
            // is null; the selection text below falls back the same way.
            val valueText = phone?.triple?.third ?: ""
            valueTextView.setTextSilently(this, valueText)
            valueSelectionView.text = phone?.triple?.second ?: ""
            binding.selectionArea.setOnClickListener { onFieldClicked(it) }
            val component = AppContainer
            binding.infoHelperComponent.bindModel(
                InfoText(component.services().labelStore().localize(
                    StringKeys.HelperKeys.key))
            )
            binding.infoHelperComponent.listener = this
            // The helper icon shows only when key has a helperType and the HelperIcon feature is
            // enabled; a null key hides it.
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

    override fun clearWarning() {
        // INVISIBLE rather than GONE keeps the warning's space, so the layout does not shift when
        // warnings come and go.
        binding.warningView.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(
            context, R.drawable.edit_text_box
        )
        binding.selectionArea.background = ContextCompat.getDrawable(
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
        binding.selectionArea.background = ContextCompat.getDrawable(
            context, R.drawable.edit_text_box_error
        )
    }

    /**
     * Toggles only the input and selection text views; the selection area keeps its click
     * listener.
     */
    override fun setEnabled(enabled: Boolean) {
        valueTextView.isEnabled = enabled
        valueSelectionView.isEnabled = enabled
    }
}
