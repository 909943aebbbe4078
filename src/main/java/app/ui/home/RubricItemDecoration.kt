/*
 * Sets each item's left inset: 12 dp on phones, and on tablets 12 dp for the first adapter
 * position and 20 dp for the rest.
 */
package app.ui.home

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import core.AppContainer

class RubricItemDecoration(
    private var context: Context
): RecyclerView.ItemDecoration()  {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val dp = context.resources.displayMetrics.density
        val itemOffset = when {
            !AppContainer.services().device().isTablet() -> 12 * dp
            parent.getChildAdapterPosition(view) == 0 -> 12 * dp
            else -> 20 * dp
        }
        // At density 2.0, a later tablet item gets 40 px and the first item gets 24 px.
        outRect.left = (itemOffset).toInt()
    }
}
