/*
 * Decorates a vendor RecyclerView in two ways. It leaves room under the row whose view type
 * matches bulkViewType and draws a divider there. When the model has a bulk action, it also pins a
 * separately inflated copy of the bulk action row, with its own divider, over the top of the list
 * once the real row is off screen. Every size, the colour and the copy are lazy, so they are first
 * resolved on the first offset or draw pass.
 */
package evlelin

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import consent.bulk.BulkActionHolder
import consent.bulk.BulkActionListAdapter.BulkActionListener
import consent.bulk.BulkActionRow
import consent.ui.VendorListModel
import io.didomi.sdk.R
import io.didomi.sdk.e2_2
import io.didomi.sdk.f2_2

class BulkActionDecoration(
    recyclerView: RecyclerView,
    model: VendorListModel,
    private val listener: BulkActionListener,
) : RecyclerView.ItemDecoration() {
    /**
     * True when the model has no bulk action, and then onDrawOver draws nothing.
     */
    private val showDivider: Boolean by lazy {
        !model.hasBulkAction()
    }
    private val bulkView by lazy {
        BulkActionHolder(
            LayoutInflater.from(recyclerView.context).inflate(R.layout.holder_vendors_bulk_action, recyclerView, false),
            model,
            listener,
        )
    }
    /**
     * The row type that gets the spacing and divider, picked by whether the model has a bulk
     * action.
     */
    private val bulkViewType by lazy {
        if (model.hasBulkAction()) {
            2
        } else {
            1
        }
    }
    private val dividerPaint: Paint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(recyclerView.context, e2_2.a)
        }
    }

    private val bulkViewHeight: Float by lazy {
        recyclerView.resources.getDimension(f2_2.i)
    }

    private val dividerTopOffset: Float by lazy {
        recyclerView.resources.getDimension(f2_2.k)
    }
    private val dividerInset: Float by lazy {
        recyclerView.resources.getDimension(f2_2.l)
    }
    private val dividerHeight: Float by lazy {
        recyclerView.resources.getDimension(f2_2.j)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only that row type gets a bottom gap; for example, a dividerHeight of 2.5 and a
        // dividerTopOffset of 6 give 8.5, which toInt truncates to 8.
        if (parent.getChildViewHolder(view).itemViewType == bulkViewType) {
            outRect.set(
                0,
                0,
                0,
                (dividerHeight + dividerTopOffset).toInt(),
            )
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Holds the last adapter index rather than a layout manager; with no adapter the pass is
        // skipped, and with zero items the range 0..-1 is empty.
        val layoutManager = parent.adapter?.itemCount?.let { it - 1 } ?: return
        for (i in 0..layoutManager) {
            // Fewer children than adapter items are attached after scrolling, so the loop stops at
            // the first index with no child.
            val childAt = parent.getChildAt(i) ?: return
            if (parent.getChildViewHolder(childAt).itemViewType == bulkViewType) {
                canvas.drawRect(
                    dividerInset,
                    childAt.bottom.toFloat(),
                    childAt.width.toFloat() - dividerInset,
                    childAt.bottom.toFloat() + dividerHeight,
                    dividerPaint,
                )
                // Only the first matching visible row gets a divider.
                return
            }
        }
    }

    override fun onDrawOver(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDrawOver(canvas, parent, state)
        if (showDivider) return
        // If the first visible child is the real bulk action row, that row is on screen and no
        // pinned copy is needed.
        if (parent.getChildViewHolder(parent.getChildAt(0)) is BulkActionRow) return
        var firstCall = true
        // For each child, the copy is refreshed from the model, measured to the child's width and
        // laid out over the child's horizontal span, from the top down to bulkViewHeight.
        parent.children.forEach { child ->
            bulkView.refresh()
            bulkView.itemView.let { cachedView ->
                cachedView.measure(
                    View.MeasureSpec.makeMeasureSpec(child.measuredWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(child.measuredHeight, View.MeasureSpec.UNSPECIFIED),
                )
                cachedView.layout(
                    child.left,
                    0,
                    child.right,
                    bulkViewHeight.toInt(),
                )

                cachedView.draw(canvas)
                // The divider under the pinned copy is drawn once per pass, directly below it at
                // bulkViewHeight.
                if (firstCall) {
                    firstCall = false
                    canvas.drawRect(
                        dividerInset,
                        bulkViewHeight,
                        child.width.toFloat() - dividerInset,
                        bulkViewHeight + dividerHeight,
                        dividerPaint,
                    )
                }
            }
        }
    }
}
