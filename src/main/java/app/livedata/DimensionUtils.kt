package app.livedata

import android.content.Context
import android.util.TypedValue

object DimensionUtils {
    /** Converts [dp] density-independent pixels to pixels on this context's display. */
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** [dpToPx] for whole dp, as cell sizes come. */
    fun dpToPx(context: Context, dp: Int): Float = dpToPx(context, dp.toFloat())
}
