package eu.fenrifen.mbd.frontend.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.livedata.DimensionUtils
import kotlin.math.floor

/**
 * A single-span horizontal grid, not reversed, so each span is one column laid out left to right.
 */
class HorizontalHintLayoutManager(
	context: Context,
	referenceColumnWidth: Int,
	hintWidth: Int
) : GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false) {
	
	/**
	 * Both constructor widths are converted with dpToPx once here, so all later layout math uses
	 * the converted values.
	 */
	private val referenceColumnWidth: Float = DimensionUtils.dpToPx(context, referenceColumnWidth.toFloat())
	private val hintWidth: Float = DimensionUtils.dpToPx(context, hintWidth.toFloat())
	
	private fun viewWidth(): Int = width - paddingRight - paddingLeft
	
	// Space left beside the hint, shared evenly by as many reference-width columns as fit
	private fun computeColumnWidth() = (viewWidth() - hintWidth.toInt()).let {
		val columnsStrict: Float = it / referenceColumnWidth
		val columnsFloor: Int = floor(columnsStrict).toInt().coerceAtLeast(1)
		// For example, 700 left and a reference width of 200 gives 3.5, floored to 3 columns of
		// 233 each. If less than one reference width fits, a single column takes all the space left.
		it / columnsFloor
	}
	
	// Only a horizontal layout gets the computed column width
	private fun fillWidth(layoutParams: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
		if (orientation == 0) {
			val computedColumnWidth = computeColumnWidth()
			layoutParams.run {
				width = computedColumnWidth
			}
		}
		return layoutParams
	}
	
	/**
	 * All three params factories go through fillWidth, so every child gets the computed width
	 * however its params are created.
	 */
	override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = fillWidth(
		super.generateDefaultLayoutParams()
	)
	
	override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams = fillWidth(
		super.generateLayoutParams(c, attrs)
	)
	
	override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams = fillWidth(
		super.generateLayoutParams(lp)
	)
	
}
