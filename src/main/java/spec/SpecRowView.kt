/*
 * A custom row view that styles itself as either a header or a value row. bind sets the text
 * first, then switches on the element type to choose the background color, hairline visibility and
 * bold or normal text. The view starts as an empty header from init. The text and hairline
 * properties read from and write to the bound child views. Their setters are private, so only bind
 * changes them.
 */
package spec

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.agriaffaires.R
import ui.binding.SpecRowBinding

class SpecRowView(context: Context) : ConstraintLayout(context) {

    private val binding: SpecRowBinding

    init {
        // Inflation has to come before setup, because bind writes into the binding's views.
        binding = SpecRowBinding.inflate(LayoutInflater.from(context), this)
        setup(SpecRowModel.createHeader())
    }

    private fun setup(uiModel: SpecRowModel) {
        bind(uiModel)
    }

    fun bind(uiModel: SpecRowModel) {

        specText = uiModel.text

        when (uiModel.type) {

            // Headers get a grey background, no hairlines and bold text.
            ELEMENT_TYPE.SpecHeader -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.mbd_grey_3))
                topHairline = false
                bottomHairline = false
                binding.specText.setTypeface(null, Typeface.BOLD)
            }
            // Values get a white background, both hairlines and normal text.
            ELEMENT_TYPE.SpecValue -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                topHairline = true
                bottomHairline = true
                binding.specText.setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    var specText: String
        get() = binding.specText.text.toString()
        private set(text) {
            binding.specText.text = text
        }

    var topHairline: Boolean
        get() = (binding.topHairline.visibility == View.VISIBLE)
        private set(visible) {
            // INVISIBLE keeps the hairline's layout space, so the row keeps its height whether or
            // not the hairlines show.
            binding.topHairline.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }

    var bottomHairline: Boolean
        get() = binding.bottomHairline.visibility == View.VISIBLE
        private set(visible) {
            binding.bottomHairline.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
}
