/*
 * Builds a two-column table as a vertical stack of rows. bind clears any earlier rows, adds an
 * optional header row, then adds one row per pair of cells. Each row is a horizontal LinearLayout
 * holding two equally weighted text cells, each styled from its CellFormat.
 */
package eu.fenrifen.mbd.components.table

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.livedata.applyTextProperties
import app.livedata.DimensionUtils
import com.mbdiffusion.agriaffaires.R
import cell.CellFormat
import table.MBDTableComponentUIModel

class MBDTableComponent(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    /**
     * Computed once, on first use, and shared by every cell; toInt() drops any fraction of a
     * pixel.
     */
    private val cellPadding by lazy { DimensionUtils.dpToPx(context, 15f).toInt() }

    init {
        init()
    }

    fun init() {
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
    }

    private fun createCellView(
            cell: CellFormat,
            rowHeader: Boolean
    ): View {

        fun createTextView(): View = AppCompatTextView(context).apply {
            TextViewCompat.setTextAppearance(this, R.style.FontStyle)
            applyTextProperties(cell)
            // Colours are set after applyTextProperties, so for header cells the white text and
            // the mbd_base background override any colours it set.
            if (rowHeader) {
                setTextColor(Color.WHITE)
                setBackgroundColor(ContextCompat.getColor(context, R.color.mbd_base))
            } else {
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }

        }

        return createTextView().apply {
            // A width of 0 with weight 1, in a row whose weightSum is 2, gives each cell exactly
            // half the row width. A MATCH_PARENT height lets both cells take the row's height, so
            // their backgrounds line up.
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }

            // Applied to the table layout itself, not to the cell
            setVerticalGravity(Gravity.CENTER_VERTICAL)
            setPadding(cellPadding, cellPadding, cellPadding, cellPadding)
        }
    }

    private fun createRow(cells: Pair<CellFormat, CellFormat>, rowHeader: Boolean): View {
        return LinearLayout(context).apply {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row spans the full table width and
            // takes its height from the taller cell.
            layoutParams = LayoutParams(-1, -2)
            weightSum = 2f
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            val v1 = cells.first
            val v2 = cells.second
            addView(createCellView(v1, rowHeader))
            addView(createCellView(v2, rowHeader))
        }
    }

    fun bind(uiModel: MBDTableComponentUIModel) {
        // Clearing first means a rebind replaces the rows instead of adding to them. A null header
        // gives only data rows, and an empty rows list gives only the header.
        if (childCount > 0) {
            removeAllViews()
        }
        uiModel.header?.let { addView(createRow(it, true)) }
        uiModel.rows
                .map { createRow(it, false) }
                .forEach { addView(it) }
    }
}
