package app.order

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves an 8dp gap between consecutive thumbnails of a horizontal list (none before the first).
 */
class SpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        outRect.left = if (parent.getChildAdapterPosition(view) > 0) (8 * density).toInt() else 0
    }
}
