/*
 * Edits one numeric option through a decimal text box, with a label, a required marker and a unit
 * suffix. User typing flows through afterTextChanged, which parses the text into an
 * OptionValue.Numeric and hands it with the key to the listener. updateViews flows the other way,
 * writing the key's title, marker and unit and the current value into the views. The key must be
 * set before the user types, or afterTextChanged throws.
 */
package app.ui

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.error.weak
import app.livedata.setTextSilently
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import options.OptionKey
import options.OptionParameterViewListener
import options.OptionValue
import options.OptionView
import ui.binding.FloatOptionParameterBinding
import app.catalog.currency

class FloatOptionParameterView(context: Context) : ConstraintLayout(context), OptionView, TextWatcher {

    /**
     * Looked up once in init and null-checked at every use, so a layout without float_edit_text
     * leaves editing inert instead of crashing.
     */
    private var editText: EditText? = null
    /**
     * Declared above the init block, so the layout is inflated into this view before init looks up
     * views inside it.
     */
    private val binding : FloatOptionParameterBinding = FloatOptionParameterBinding.inflate(LayoutInflater.from(context), this)
    init {
        init()
    }

    fun init() {

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        editText = findViewById<EditText>(R.id.float_edit_text)
        editText?.let {
            // The number class with only the decimal flag accepts digits and one decimal point; no
            // signed flag is set, so the keyboard offers no minus sign.
            it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            it.addTextChangedListener(this)
        }
    }


    override var key: OptionKey? = null
    override var value: OptionValue? = null

    /**
     * The public listener below only forwards reads and writes to this delegated property.
     */
    private var optionParameterListener: OptionParameterViewListener? by weak()

    override var listener: OptionParameterViewListener?
        get() = optionParameterListener
        set(value) {
            optionParameterListener = value
        }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Both the parsed float and the raw text are kept. For example, "12.5" gives 12.5f with
     * "12.5", while "" or "abc" give a null number with the raw text still kept.
     */
    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString()
        value = OptionValue.Numeric(editable.toString().toFloatOrNull(), text)
        val currentKey = key
        val currentValue = value
        if (currentKey == null || currentValue == null) throw IllegalStateException("Key is null")
        listener?.onValueChanged(currentKey, currentValue)
    }

    /**
     * The input's background and its enabled flag change together. The enabled box uses the
     * message box drawable, and the disabled one uses the grey-out background.
     */
    override fun setEnabled(enabled: Boolean) {
        editText?.let {
            if(enabled) {
                it.background =
                    ContextCompat.getDrawable(context, R.drawable.message_text_box)
            }
            else {
                it.background =
                    ContextCompat.getDrawable(context, R.drawable.fixed_value_grey_out_background)
            }
        }
        editText?.isEnabled = enabled
    }

    override fun updateViews() {
        // The marker shows only when mandatory is exactly true, so a null key hides it.
        if (key?.mandatory == true) binding.requiredMarker.visibility = View.VISIBLE
        else binding.requiredMarker.visibility = View.GONE
        // With no key or no title, the function returns here, leaving the unit and the value text
        // as they were.
        binding.labelView.text = key?.title?: return
        // Currency options show the symbol of the current session's selected account, and that
        // null-safe chain can give null when no session or account exists. All other options show
        // "%".
        binding.unitView.text = if (key?.currency == true) {

            // currency of the account of the current session
            AppContainer.repositories().sessionRepo.session?.selectedAccount?.account?.currency()?.symbol
        }
        else {
            "%"
        }
        // updates the text without notifying this watcher
        editText?.setTextSilently(this, value?.toString())
    }
}
