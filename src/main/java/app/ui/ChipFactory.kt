/*
 * Builds a bold-labelled, outlined Material Chip that serves as a read-only tag. The caller's
 * context is wrapped in the chip theme before the Chip is constructed, so the style supplies the
 * chip's defaults and the explicit setters then override its colours and sizes. Every size given
 * in dp is converted to pixels with the context's display metrics, so the chip keeps the same
 * physical size across screen densities.
 */
package app.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.mbdiffusion.agriaffaires.R

class ChipFactory {

    companion object {
        /**
         * Each call returns a new, unattached chip that the caller must add to a layout. The whole
         * text gets one bold StyleSpan, and with SPAN_EXCLUSIVE_EXCLUSIVE any text later inserted
         * at either end would not be bold.
         */
        fun createChip(context: Context, text: String): Chip {
            // Create a ContextThemeWrapper with the custom style
            val themeWrapper = ContextThemeWrapper(context, R.style.ChipsTheme)

            val chip = Chip(themeWrapper)
            val span = SpannableStringBuilder()
                .append(text, StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            chip.text = span
            chip.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.grey_text
                )
            )
            // applyDimension scales dp by the screen density, so on a density of 2.0 this 1dp
            // stroke becomes 2f pixels, the 4dp radius and paddings 8f, and the 24dp minimum
            // height 48f.
            val px1 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                context.resources.displayMetrics
            )

            chip.chipStrokeWidth = px1
            chip.chipCornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                context.resources.displayMetrics
            )
            chip.chipStartPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                context.resources.displayMetrics
            )
            chip.chipMinHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                context.resources.displayMetrics
            )
            chip.chipEndPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                context.resources.displayMetrics
            )
            chip.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.grey_text
                )
            )
            // SP units scale with the user's font-size setting as well as density, unlike the dp
            // sizes above.
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            chip.setChipStrokeColorResource(R.color.light_grey)
            chip.setChipBackgroundColorResource(R.color.pages_background)
            // Focus, enabled, hover and click are all switched off, so the chip only displays its
            // text and does not react to touch or keyboard focus.
            chip.isFocusable = false
            chip.isEnabled = false
            chip.isHovered = false
            chip.isClickable = false
            chip.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            return chip
        }
    }
}
