/*
 * Adds a left inset only before the item at adapter position 0, leaving every other item at the
 * zero offsets set by super.
 */
package app.ui.home

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AppsItemDecoration(private var context: Context): RecyclerView.ItemDecoration()  {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Converts dp to pixels: at density 2.0, 10 dp gives 20 px.
        val dp = context.resources.displayMetrics.density
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = (10 * dp).toInt()
        }
    }
}
