/*
 * ItemTouchHelper callback for drag-reordering. After a long press, every holder except the
 * load-more one can be dragged in any direction and is drawn half transparent while held. Each
 * move is handed to the ItemMover, and swiping is disabled.
 */
package recycler

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.insertion.PhotoPickerAdapter

class SwipeAlphaCallback(private val listener: ItemMover)
    : ItemTouchHelper.Callback() {

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return if (viewHolder is PhotoPickerAdapter.LoadMoreViewHolder)
            // The load-more holder gets no flags, so it can be neither dragged nor swiped.
            ItemTouchHelper.Callback.makeMovementFlags(0, 0)
        else
            ItemTouchHelper.Callback.makeMovementFlags(
                15,
                0
            )
    }

    override fun isLongPressDragEnabled(): Boolean {
        super.isLongPressDragEnabled()
        return true
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The alpha goes back to 1.0 when the drag ends, so the view does not keep the 0.5 alpha.
        val alpha = if (isCurrentlyActive) 0.5f else 1.0f
        viewHolder.itemView.alpha = alpha
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        listener.onItemMove(viewHolder.adapterPosition, target.adapterPosition, viewHolder, target)
        // Returning true tells ItemTouchHelper the move was accepted. Any reordering of the data
        // is left to onItemMove.
        return true
    }

}
