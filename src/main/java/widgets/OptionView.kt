package widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ui.binding.OptionViewBinding

/**
 * Shows one option badge: pictogram tinted with the option colour, label, description and status.
 * Texts that are missing are hidden, as is the pictogram without an icon.
 */
class OptionView(context: Context) : ConstraintLayout(context) {

    private val binding = OptionViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setViewModel(viewModel: OptionViewModel) {
        viewModel.iconRes?.let {
            binding.optionIcon.setImageResource(it)
            binding.optionIcon.visibility = View.VISIBLE
        } ?: run { binding.optionIcon.visibility = View.GONE }
        viewModel.colorRes?.let { binding.optionIcon.setColorFilter(ContextCompat.getColor(context, it)) }
        binding.optionLabel.text = viewModel.label
        binding.optionLabel.visibility = if (viewModel.label.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.optionDescription.text = viewModel.description
        binding.optionDescription.visibility = if (viewModel.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.optionStatus.text = viewModel.status
        binding.optionStatus.visibility = if (viewModel.status.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
