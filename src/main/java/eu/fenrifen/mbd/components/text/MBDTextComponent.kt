/*
 * A full-width view that inflates a text layout into itself and styles its single text view from a
 * StyledText model. Either constructor binds an empty StyledText through setup, which also asks
 * for match-parent width and wrap-content height. bind writes the text, picks a weight and sp size
 * for the model's TextStyle, then applies the model's color. The text property reads and writes
 * the inner text view directly, and setModel forwards to bind.
 */
package eu.fenrifen.mbd.components.text

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.text.StyledText
import ui.binding.TextComponentBinding

class MBDTextComponent: ConstraintLayout {

    /**
     * Property initializers run after the superclass constructor and before either constructor
     * body, so the layout is already inflated when setup calls bind.
     */
    private var _binding: TextComponentBinding? = TextComponentBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Throws if _binding is null; nothing in this class sets it to null.
     */
    private val binding get() = _binding!!

    //region Initializer

    constructor(context: Context) : super(context) {
        setup(StyledText.createEmpty())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(StyledText.createEmpty())
    }

    private fun setup(uiModel: StyledText) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        bind(uiModel)
    }

    //endregion

    //region Binder

    fun bind(uiModel: StyledText) {
        text = uiModel.text
        // Styles not matched below keep whatever typeface and size the text view already has, for
        // example from an earlier bind.
        when (uiModel.type) {
            TextStyle.Headline3 -> {
                binding.textView.setTypeface(null, Typeface.BOLD)
                binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F)
            }
            TextStyle.Headline4 -> {
                binding.textView.setTypeface(null, Typeface.BOLD)
                binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F)
            }

            TextStyle.Body1 -> {
                binding.textView.setTypeface(null, Typeface.NORMAL)
                binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F)
            }

            TextStyle.Warning -> {
                binding.textView.setTypeface(null, Typeface.NORMAL)
                binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F)
            }

            else -> {

            }
        }
        // The color is applied for every style, matched or not; colorRes must name a color
        // resource, or ContextCompat.getColor throws.
        binding.textView.setTextColor(ContextCompat.getColor(context, uiModel.colorRes))
    }

    //endregion

    //region Text

    var text: String
        get() = binding.textView.text.toString()
        set(value) {
            binding.textView.text = value
        }

    //endregion

    /** Shows the styled text, as bind does. */
    fun setModel(uiModel: StyledText) = bind(uiModel)
}
