package app.ui

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.livedata.DimensionUtils
import cell.CellFormat
import cell.CellStyle
import cell.FontWeight
import cell.TextAlignment
import attribute.AttributeModel
import attribute.AttributeValue
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.FieldType
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import app.adoption.ParameterValue

/**
 * Vertical table with one two-cell row per item of the key's attribute list. Warnings have no
 * visual effect here.
 */
class DetailTableLayout(context: Context) : LinearLayout(context), FormField {

    override var key: FieldModel? = null
    override var value: FieldValue? = null
    override var listener: FieldListener? = null

    /**
     * Computed on first use and then shared by every row, so all left cells get the same width and
     * the value columns line up.
     */
    private val leftCellWidthPx by lazy { DimensionUtils.dpToPx(context, 45f).toInt() }
    private val cellSpacingPx by lazy { DimensionUtils.dpToPx(context, 15f).toInt() }

    init {
        initLayout()
    }

    override fun refresh() {
        (key?.margins())?.let {
            val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            params.setMargins(
                DimensionUtils.dpToPx(context, it.left).toInt(),
                DimensionUtils.dpToPx(context, it.top).toInt(),
                DimensionUtils.dpToPx(context, it.right).toInt(),
                DimensionUtils.dpToPx(context, it.bottom).toInt(),
            )
            layoutParams = params
        }
        // A missing alignment is treated like Left, so rows align to the start.
        val gravity = when (key?.cellFormat()?.alignment) {
            null,
            cell.TextAlignment.Left -> Gravity.START

            cell.TextAlignment.Center -> Gravity.CENTER
            cell.TextAlignment.Right -> Gravity.END
        }
        setGravity(gravity)
        // refresh can run more than once; clearing first keeps rows from being added twice.
        if (childCount > 0) {
            removeAllViews()
        }
        // The index is passed along so only the first row skips the top margin. A null key or list
        // leaves the table empty.
        key?.attributeList?.items
            ?.mapIndexed { i, it -> i to it }
            ?.map { (i, it) -> createRow(i, it) }
            ?.forEach(::addView)
    }

    private fun initLayout() {
        layoutParams = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
    }

    override fun showWarning(warning: String) {}
    override fun clearWarning() {}

    ///////////////////////////////////////////
    // UI transforms of Attribute properties //
    ///////////////////////////////////////////

    // Maps the font weight to a Typeface style.
    private fun toFontStyle(weight: FontWeight): Int {
        return when (weight) {
            FontWeight.Normal -> Typeface.NORMAL
            FontWeight.Bold -> Typeface.BOLD
        }
    }

    // Returns [View.TEXT_ALIGNMENT_GRAVITY] when no alignment is given.
    // Otherwise return the TEXT_ALIGNMENT_... that corresponds to the [TextAlignment] provided.
    private fun toTextAlignment(alignment: cell.TextAlignment?): Int = when (alignment) {
        null -> View.TEXT_ALIGNMENT_GRAVITY
        cell.TextAlignment.Left -> View.TEXT_ALIGNMENT_TEXT_START
        cell.TextAlignment.Center -> View.TEXT_ALIGNMENT_CENTER
        cell.TextAlignment.Right -> View.TEXT_ALIGNMENT_TEXT_END
    }

    /////////////////
    // UI creation //
    /////////////////

    // Returns the view of one cell: an [ImageWidget] for pictures, otherwise a TextView.
    // Every TextView will have the following minimum configuration in common:
    //   - text size = 15sp
    //   - text color = grey_text
    //
    // A bold [weight] applies the bold style of the current typeface.
    //
    // A missing [alignment] falls back to the default alignment for pictures
    // and to the view gravity for text.
    private fun createCell(
        value: AttributeValue,
        weight: FontWeight,
        alignment: cell.TextAlignment? = null,
        style: CellStyle? = null
    ): View {
        when (value) {
            is AttributeValue.PictureContent -> ImageWidget(context).also {
                // Pictures are drawn by an ImageWidget configured through a ParameterValue. A null
                // style or alignment is replaced by the defaults, and the picture URL travels
                // inside the CellFormat.
                it.key = ParameterValue(
                    "image",
                    FieldType.PICTURE,
                    null,
                    CellFormat(style ?: CellStyle.defaultValue(), weight, alignment ?: cell.TextAlignment.defaultValue(), value.url),
                    null,
                )
                it.refresh()
            }

            is AttributeValue.TextContent -> AppCompatTextView(context)
                .apply {
                    TextViewCompat.setTextAppearance(this, R.style.FontStyle)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    setTextColor(ContextCompat.getColor(context, R.color.grey_text))
                    // A null alignment maps to TEXT_ALIGNMENT_GRAVITY, so the text follows the
                    // view's gravity.
                    textAlignment = toTextAlignment(alignment)
                    // Keeps the current typeface and changes only its style.
                    setTypeface(typeface, toFontStyle(weight))
                    text = value.text
                }
        }.run { return this }
    }

    /**
     * Left cells are always bold and centered, with a fixed width of 45 converted to px.
     */
    private fun createLeftCell(item: AttributeValue, style: CellStyle?): View {
        val cell = createCell(item, FontWeight.Bold, cell.TextAlignment.Center, style)
        cell.layoutParams = LayoutParams(leftCellWidthPx, LayoutParams.WRAP_CONTENT)
        return cell
    }

    /**
     * In the horizontal row, MATCH_PARENT gives the value cell the width left over after the left
     * cell.
     */
    private fun createValueCell(value: AttributeValue): View {
        val cell = createCell(value, FontWeight.Normal)
        cell.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        return cell
    }

    // Creates a row containing two cells separated by [cellSpacingPx].
    // The [index] allows to have a top spacing or not.
    // If [index] == 0: No top spacing (in order to have the top line of the table colliding with the parent view)
    private fun createRow(index: Int, attribute: AttributeModel): View {
        val result = LinearLayout(context)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (index > 0) {
            params.setMargins(0, cellSpacingPx, 0, 0)
        }
        result.layoutParams = params
        result.orientation = HORIZONTAL

        result.addView(createLeftCell(attribute.leftValue, attribute.leftStyle))
        // createValueCell sets LinearLayout params, which are MarginLayoutParams, so the cast
        // succeeds. With any other params the spacing margin is skipped.
        createValueCell(attribute.rightValue)
            .also { (it.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(cellSpacingPx, 0, 0, 0) }
            .also(result::addView)

        return result
    }
}
