/*
 * A single option row with a label and a state icon, bound by a parent that supplies an
 * OptionItemListener. A click marks this row's icon as selected and reports its index and option.
 * Deselecting the other rows is left to the caller, which can call reset on them.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.mbdiffusion.agriaffaires.R
import form.OptionPropertyValue
import ui.binding.OptionItemBinding

class OptionItemView(context: Context) : ConstraintLayout(context) {

    @SuppressLint("InflateParams")
    private val binding = OptionItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        initLayout()
    }

    fun bind(option: OptionPropertyValue, isSelected: Boolean, index: Int, listener: OptionItemListener) {
        binding.optionLabel.text = option.title

        // The warning icon replaces the selection icon only for the row at index 0, and only while
        // the listener reports warnings as enabled. For example, index 0 shows the warning icon
        // even when it is selected, as long as warnings are on.
        val drawableId = when {
            !listener.isWarningEnabled() || index != 0 -> if (isSelected) {
                R.drawable.ic_option_selected
            } else {
                R.drawable.ic_option_desselected
            }
            else -> {
                R.drawable.ic_option_warning
            }
        }

        binding.optionIcon.setImageResource(drawableId)

        // The icon switches before the listener runs, so the row looks selected even if the
        // listener does nothing with the click.
        setOnClickListener {
            binding.optionIcon.setImageResource(R.drawable.ic_option_selected)
            listener.onOptionClick(index, option)
        }
    }


    fun reset(){
        binding.optionIcon.setImageResource(R.drawable.ic_option_desselected)
    }

    fun initLayout() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }
}
