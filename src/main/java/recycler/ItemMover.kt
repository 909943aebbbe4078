package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Told by SwipeAlphaCallback when a dragged row is dropped over another: both adapter positions,
 * then both holders.
 */
interface ItemMover {
    fun onItemMove(
        firstPosition: Int,
        secondPosition: Int,
        firstHolder: RecyclerView.ViewHolder,
        secondHolder: RecyclerView.ViewHolder
    )
}
