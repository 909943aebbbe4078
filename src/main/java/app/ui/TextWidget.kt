/*
 * A read-only form cell that renders the key's cell format as HTML text with its size, alignment,
 * weight and colour. The constructor sets full-width params and a base text appearance. refresh
 * then reapplies margins and styling from the key each time it runs. Warnings are ignored and the
 * listener is never called.
 */
package app.ui

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.livedata.DimensionUtils
import cell.CellStyle
import cell.FontWeight
import cell.TextAlignment
import com.mbdiffusion.agriaffaires.R
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import androidx.core.text.HtmlCompat

internal class TextWidget(context: Context) : AppCompatTextView(context), FormField {

    init {
        setupStyle()
    }

    fun setupStyle() {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        TextViewCompat.setTextAppearance(this, R.style.FontStyle)
    }

    override var value: FieldValue? = null
    override var listener: FieldListener? = null
    override var key: FieldModel? = null

    override fun showWarning(warning: String) {}

    override fun clearWarning() {}

    override fun refresh() {
        // New params are built only when margins exist; otherwise those from setupStyle or an
        // earlier refresh remain.
        key?.margins()?.let {
            val margins = it
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            val left = DimensionUtils.dpToPx(context, margins.left).toInt()
            val top = DimensionUtils.dpToPx(context, margins.top).toInt()
            val right = DimensionUtils.dpToPx(context, margins.right).toInt()
            val bottom = DimensionUtils.dpToPx(context, margins.bottom).toInt()

            params.setMargins(left, top, right, bottom)

            layoutParams = params
        }

        // Content is parsed as HTML with flags 0; a missing format or content clears the text.
        text = key?.cellFormat()?.content?.let { HtmlCompat.fromHtml(it, 0) }

        // Without a format, the size, alignment, typeface and colour keep their previous values.
        key?.cellFormat()?.let { format ->
            val size = when (val style = format.style) {
                is CellStyle.UniformSize -> style.size
                is CellStyle.WidthHeightSize -> style.height
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            textAlignment = when (format.alignment) {
                cell.TextAlignment.Left -> TEXT_ALIGNMENT_TEXT_START
                cell.TextAlignment.Center -> TEXT_ALIGNMENT_CENTER
                cell.TextAlignment.Right -> TEXT_ALIGNMENT_TEXT_END
            }
            // The current typeface's family is passed back in at normal style, so only the style
            // changes and the font family stays.
            setTypeface(
                Typeface.create(typeface, Typeface.NORMAL),
                when (format.fontWeight) {
                    FontWeight.Normal -> Typeface.NORMAL
                    FontWeight.Bold -> Typeface.BOLD
                }
            )
            setTextColor(format.color)
        }
    }
}
