/*
 * One option row with a label and a selected or unselected icon, used by OptionParameterView. bind
 * sets the starting icon and installs a click handler that shows the row as selected and then
 * calls onOptionClick. reset draws the row as unselected again.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.mbdiffusion.agriaffaires.R
import form.OptionPropertyValue
import ui.binding.PlainOptionItemBinding

class PlainOptionItemView(context: Context) : ConstraintLayout(context) {

    @SuppressLint("InflateParams")
    private val binding = PlainOptionItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        initLayout()
    }

    fun bind(option: OptionPropertyValue, isSelected: Boolean, index: Int, listener: PlainOptionItemListener) {
        binding.optionLabel.text = option.title
        binding.optionIcon.setImageResource(if (isSelected) R.drawable.ic_option_selected else R.drawable.ic_option_desselected)
        // Each bind replaces the previous click listener, so binding the same view again does not
        // stack handlers.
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
