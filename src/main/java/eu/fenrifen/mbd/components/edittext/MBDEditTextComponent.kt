package eu.fenrifen.mbd.components.edittext

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.edittext.EditTextAttributes
import app.edittext.EditTextModel
import ui.binding.EditTextComponentBinding

/**
 * A titled text field. The layout's attributes give its first model; setModel replaces title,
 * enabled state, text and line mode, and the field itself stays reachable for watchers and input
 * types.
 */
class MBDEditTextComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = EditTextComponentBinding.inflate(LayoutInflater.from(context), this)

    init {
        setModel(EditTextAttributes(context, attrs).toModel())
    }

    val editText: EditText?
        get() = binding.editTextInput

    val text: Editable?
        get() = binding.editTextInput.text

    fun setText(text: String) {
        binding.editTextInput.setText(text)
    }

    fun setModel(model: EditTextModel) {
        binding.editTextLabel.text = model.title
        binding.editTextInput.isEnabled = model.isEnabled
        setText(model.text)
        // A multi-line field grows with its text; a single-line one keeps to one line.
        when (model.type) {
            EditTextType.SingleLine -> {
                binding.editTextInput.inputType = InputType.TYPE_CLASS_TEXT
                binding.editTextInput.maxLines = 1
            }
            EditTextType.MultiLine -> {
                binding.editTextInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                binding.editTextInput.maxLines = Int.MAX_VALUE
            }
        }
    }
}
