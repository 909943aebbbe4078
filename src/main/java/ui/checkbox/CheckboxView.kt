package ui.checkbox

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/** What a checkbox row shows: its label and whether it is ticked. */
class CheckboxModel(val label: String, val isChecked: Boolean)

/** Told the new state when the person ticks or unticks the box. */
interface CheckedChangeListener {
    fun onCheckedChanged(isChecked: Boolean)
}

/**
 * A labelled checkbox row. [bind] sets label and state before it attaches the listener, so
 * rebinding a recycled row reports nothing.
 */
class CheckboxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatCheckBox(context, attrs) {

    fun bind(model: CheckboxModel, listener: CheckedChangeListener?) {
        setOnCheckedChangeListener(null)
        text = model.label
        isChecked = model.isChecked
        setOnCheckedChangeListener { _, checked -> listener?.onCheckedChanged(checked) }
    }
}
