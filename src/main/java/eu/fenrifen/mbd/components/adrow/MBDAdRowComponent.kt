/*
 * Shows one line of text: at construction it builds a TextHolder from the XML attributes through
 * AdRowComponent, shows its text and sets a fixed background drawable, and callers can later
 * rebind another TextHolder.
 */
package eu.fenrifen.mbd.components.adrow

import ad.text.AdRowComponent
import ad.text.TextHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.agriaffaires.R
import ui.binding.AdRowBinding

class MBDAdRowComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = AdRowBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup(AdRowComponent(context, attrs).toTextHolder())
    }

    private fun setup(uiModel: TextHolder) {
        // -- functions
        bindUiModel(uiModel)

        // -- setup
        background = ContextCompat.getDrawable(context, R.drawable.mbd_ad_row_component_background)
    }

    fun bindUiModel(uiModel: TextHolder) {
        text = uiModel.text
    }

    /**
     * Reads and writes the inflated TextView directly, so the view keeps no separate copy of the
     * text.
     */
    var text: String?
        get() = binding.textView.text?.toString()
        set(value) { binding.textView.text = value }
}
