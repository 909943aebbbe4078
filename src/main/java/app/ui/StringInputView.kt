/*
 * Provides a single numeric text input for one form field. Each edit wraps the text and its float
 * parse in a StringValue, enables Apply according to the value's validity and reports the value to
 * the listener under the field's key; Apply itself reports the key with a null value. Refresh
 * shows the required marker, the title with an optional subtitle and account currency, the current
 * value and the help icon.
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
import app.livedata.appendCurrency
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
import app.catalog.currency

class StringInputView(context: Context) :
    ConstraintLayout(context),
    FormField,
    TextWatcher, HelpListenerHost {

    private val binding by lazy {
        EditValueBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    override var value: FieldValue? = null

    private lateinit var valueTextView: TextView

    override var listener: FieldListener? = null
    override var key: FieldModel? = null

    init {
        initViews()
    }

    private fun isValid(): Boolean {
        return value?.isValid() ?: false
    }

    private fun onViewClicked(v: View) {
        key?.let { k -> listener?.onValueChanged(k, null) }
    }

    fun initViews() {
        binding.show(binding.tvStringTitle, binding.tvIndicator, binding.infoHelperComponent, binding.etStringValue, binding.tvApply, binding.tvWarning)
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        binding.tvApply.text = AppContainer.services().labelStore().localize(StringKeys.ApplyLabelKey.key)
        binding.tvApply.setOnClickListener(this::onViewClicked)

        valueTextView = binding.etStringValue
        // The decimal flag without the signed flag accepts digits and a decimal point but not a
        // minus sign.
        valueTextView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        valueTextView.addTextChangedListener(this)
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
        val text = s.toString()
        // Only the edited text s is used; for example, "12.5" gives numeric 12.5, while "" or "."
        // give numeric null with the raw text kept in string.
        value = FieldValue.StringValue(
            numeric = text.toFloatOrNull(),
            string = text
        )

        val currentKey = key
        val fieldValue = value
        if(currentKey == null || fieldValue == null)
            // This fires only when key is unset at edit time, since value was just assigned.
            throw java.lang.IllegalStateException("Key is null")
        binding.tvApply.isEnabled = isValid()
        listener?.onValueChanged(currentKey, fieldValue)
    }

    override fun setEnabled(enabled: Boolean) {
        valueTextView.isEnabled = enabled
    }

    override fun refresh() {
        binding.tvIndicator.visibility = if(key?.required == true) { VISIBLE } else { GONE }

        binding.tvApply.isEnabled = isValid()

        // A null title ends refresh here, so in that case the currency, the text box contents and
        // the help icon are not updated.
        val title = key?.title() ?: return
        val subtitle = key?.subtitle()
        // This uses the same format as the range title: subtitle kg gives "Title  (kg)", and no
        // subtitle leaves a trailing space.
        binding.tvStringTitle.text = "$title ${subtitle?.let { " ($it)"} ?: ""}"

        if (key?.withCurrency == true) {
            // The currency is appended only when the field asks for it and a session with a
            // selected account resolves to a currency; any null link skips it.
            AppContainer.repositories().sessionRepo.session?.selectedAccount?.account?.currency()?.let {
                binding.tvStringTitle.appendCurrency(
                    it
                )
            }
        }

        // The box receives the value's string form, or null when there is no value.
        valueTextView.setTextSilently(this, value?.toString())

        binding.infoHelperComponent.bindModel(InfoText(AppContainer.services().labelStore().localize(StringKeys.HelperKeys.key)))
        binding.infoHelperComponent.listener = this
        // The help icon needs both a helper type on the field and the feature switched on
        binding.infoHelperComponent.visibility = if (key?.helperType != null && AppContainer.features().isFeatureEnabled(Feature.HelperIcon)) View.VISIBLE else View.GONE
    }

    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = View.VISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
    }

    override fun clearWarning() {
        // INVISIBLE keeps the warning's space reserved, so the input does not move when the
        // warning reappears.
        binding.tvWarning.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
    }

    override fun onInfoClicked() {
        key?.let { k -> listener?.onHelpClicked(k) }
    }
}
