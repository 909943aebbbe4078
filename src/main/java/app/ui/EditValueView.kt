/*
 * Form field for a whole-number value: a numeric text box whose every edit is parsed into a
 * LongValue and reported to the FieldListener under the field's key. An apply button reports a
 * null value for the key instead. refresh() redraws the title, required marker, text, currency
 * suffix and helper icon from key and value, so it is run after either changes. Warnings swap the
 * box background and show a message below it.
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
import core.AppContainer
import app.catalog.LabelStore
import app.info.HelpListenerHost
import app.info.InfoText
import ui.binding.EditValueBinding
import app.livedata.appendCurrency
import app.livedata.setTextSilently
import form.FieldModel
import form.FieldValue
import form.FieldListener
import form.FormField
import app.strings.StringKeys
import features.Feature
import app.catalog.currency

class EditValueView(context: Context) : ConstraintLayout(context), FormField, TextWatcher, HelpListenerHost {
    override var key: FieldModel? = null
    override var value: FieldValue? = null
    override var listener: FieldListener? = null

    private lateinit var valueTextView: TextView

    /**
     * False when value is null, as well as when the value reports itself invalid.
     */
    private val hasValidValue get() = value?.isValid() == true

    private var viewBinding: EditValueBinding? = EditValueBinding.inflate(LayoutInflater.from(context), this)
    private val binding get() = viewBinding!!

    init {
        setupView()
    }

    fun setupView() {
        binding.show(binding.tvStringTitle, binding.tvRequired, binding.infoHelperComponent, binding.etStringValue, binding.btnApply, binding.tvWarning)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        binding.btnApply.text = AppContainer.services().labelStore().localize(StringKeys.ApplyLabelKey.key)
        binding.btnApply.setOnClickListener { onEditClicked(it) }

        valueTextView = binding.etStringValue
        valueTextView.also {
            it.inputType = InputType.TYPE_CLASS_NUMBER

            it.addTextChangedListener(this)
            // Nineteen characters is the digit length of Long.MAX_VALUE, so longer input is cut
            // here. A 19-digit number above that maximum still fails to parse in afterTextChanged.
            it.filters = arrayOf(InputFilter.LengthFilter(19))
        }
    }

    private fun onEditClicked(view: View) {
        // Reports a null value for the key, and does nothing when no key is set.
        key?.let { listener?.onValueChanged(it, null) }
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the text box is toggled, and super is not called, so this view's own enabled state
        // is left as it was.
        valueTextView.isEnabled = enabled
    }

    override fun onTextChanged(s: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        // The raw text is kept beside the parsed number. The number is null for empty text or for
        // a value beyond Long's range; for example, "" gives LongValue(null, "").
        value = FieldValue.LongValue(text.toLongOrNull(), text)
        val k = key
        val v = value
        // Throws on the first text change if no key has been set. The key must be set
        // before any text is written.
        if (k == null || v == null) {
            throw IllegalStateException("Key is null")
        }
        // The apply button follows validity on every edit, and then the listener receives the new
        // value.
        binding.btnApply.isEnabled = hasValidValue
        listener?.onValueChanged(k, v)
    }

    override fun refresh() {
        binding.etStringValue.inputType = InputType.TYPE_CLASS_NUMBER

        binding.tvRequired.visibility = if (key?.required == true) View.VISIBLE else View.GONE
        binding.btnApply.isEnabled = hasValidValue

        // Everything below runs only when the key yields a title. Otherwise only the required
        // marker and the apply state are updated.
        key?.title()?.let { title ->
            val unit = key?.unit()?.let { " ($it)" } ?: ""
            // The unit carries its own leading space, so title "Area" with unit "ha" reads "Area
            // (ha)", and with no unit it reads "Area ".
            binding.tvStringTitle.text = "$title $unit"

            if (key?.withCurrency == true) {
                AppContainer.repositories().sessionRepo.session?.selectedAccount?.account?.currency()?.let { currency ->
                    binding.tvStringTitle.appendCurrency(currency)
                }
            }

            valueTextView.setTextSilently(this, value?.toString())

            if (key != null && !key!!.resettable) {
                binding.btnApply.visibility = View.GONE
            }

            val common = AppContainer

            binding.infoHelperComponent.bindModel(InfoText(
                common.services().labelStore().localize(StringKeys.HelperKeys.key)))
            binding.infoHelperComponent.listener = this@EditValueView
            // The helper icon needs both a helper type on the key and the HelperIcon feature
            // enabled.
            binding.infoHelperComponent.visibility =
                if ((key?.helperType != null) && AppContainer.features().isFeatureEnabled(Feature.HelperIcon)) {
                    View.VISIBLE
                } else View.GONE

        }
    }

    override fun onInfoClicked() {
        key?.let { listener?.onHelpClicked(it) }
    }

    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = View.VISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
    }

    override fun clearWarning() {
        // INVISIBLE rather than GONE keeps the warning's space, so the layout does not shift when
        // the warning toggles.
        binding.tvWarning.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
    }

}
