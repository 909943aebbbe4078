package app.livedata

import android.content.Context
import android.util.TypedValue

object DimensionUtils {

    /**
     * Density-independent pixels to pixels on the context's display; at density 2, 20dp is 40px.
     */
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
