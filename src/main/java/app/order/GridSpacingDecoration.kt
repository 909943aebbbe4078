/*
 * Sets spacing around each RecyclerView item by its position: the first two positions get a larger
 * top gap, positions after 7 get a large bottom gap, and even and odd positions get the wider
 * margin on opposite sides.
 */
package app.order

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val spacing: Int,
    private val context: Context
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val params = view.layoutParams as RecyclerView.LayoutParams
        val position = params.viewLayoutPosition
        val density = context.resources.displayMetrics.density

        // Example with spacing 8 and density 2: position 0 gets top 40, bottom 8, left 16, right
        // 8; position 9 gets top 8, bottom 128, left 8, right 16.
        outRect.top = if (position < 2) (20 * density).toInt() else spacing
        outRect.bottom = when {
            position > 7 -> {
                outRect.top = spacing
                (64 * density).toInt()
            }
            else -> spacing
        }
        if (position % 2 == 0) {
            outRect.left = spacing * 2
            outRect.right = spacing
        }
        if (position % 2 != 0) {
            outRect.right = spacing * 2
            outRect.left = spacing
        }
    }
}
