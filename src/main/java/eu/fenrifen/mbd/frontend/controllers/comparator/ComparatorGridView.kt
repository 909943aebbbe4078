/*
 * Builds a side-by-side product comparison grid. bindModel turns a ComparatorModel into three
 * parts: a row of product cards, one horizontal row of spec cells per spec row, and a closing row
 * of action buttons. All of them use one shared column width, so the columns line up. Card taps,
 * favorite taps and button taps reach the listener with the id stored in each view's tag. A touch
 * listener on the root scrolls the card strip and both spec scroll views by the same finger delta.
 */
package eu.fenrifen.mbd.frontend.controllers.comparator

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import button.ButtonColorScheme
import app.comparator2.ComparatorModel
import core.AppContainer
import ui.binding.ComparatorGridBinding
import app.error.weak
import eu.fenrifen.mbd.components.button.MBDButtonComponent
import ui.productcard.ProductCardListener
import ui.productcard.ProductCardUiModel
import ui.productcard.ProductCardView
import spec.SpecRowModel
import spec.SpecRowView
import app.strings.StringKeys
import app.livedata.DimensionUtils

class ComparatorGridView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
        ProductCardListener {

    interface Listener {

        fun onItemClicked(comp: ComparatorGridView, id: Int)

        fun onItemLongClicked(comp: ComparatorGridView, id: Int)

        fun onHeaderClicked(comp: ComparatorGridView, id: Int)
    }

    /**
     * Receives every click callback; while it is null, taps are dropped.
     */
    var listener: Listener? by weak()

    val binding = ComparatorGridBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Last finger position, already scaled by 1.2, used as the origin of the next scroll delta.
     */
    private var touchX = 0f
    private var touchY = 0f

    /**
     * Returns one column's pixel width. On tablets this is a third of the width, capped at 166dp,
     * less 5dp; otherwise it is half the width less 10dp. For example, on a 1080 px tablet where
     * dpToPx gives 498 for 166 and 15 for 5, 360 is under the cap, so the result is 345.
     */
    private fun computeColumnWidth(): Int {
        // Before the first layout the root width is 0, so the full screen width is used instead.
        val rootWidth = if (binding.root.width == 0) Resources.getSystem().displayMetrics.widthPixels else binding.root.width
        return if (AppContainer.services().device().isTablet()) {
            val w = rootWidth / 3
            val bound = DimensionUtils.dpToPx(context, 166f).toInt()
            // When the third exceeds the cap, the cap itself minus 5dp is returned.
            if (w > bound) bound - DimensionUtils.dpToPx(context, 5f).toInt()
            else w - DimensionUtils.dpToPx(context, 5f).toInt()
        } else {
            val rw = (rootWidth / 2)
            (rw - DimensionUtils.dpToPx(context, 10f)).toInt()
        }
    }

    /**
     * Rebuilds the whole grid from the model; removing all views first makes a repeated call
     * replace the previous content instead of appending to it.
     */
    fun bindModel(model: ComparatorModel) {
        val fixedWidth = computeColumnWidth()
        binding.adComparatorLinearLayout.removeAllViews()
        binding.specsComparator.removeAllViews()
        for (header in model.headers) {
            val card = ProductCardView(context)
            card.bind(ProductCardUiModel(header.title, header.price, header.image, header.isFavorite), this)
            // The header id travels in the tag and is read back as an Int in the card callbacks.
            card.tag = header.id
            card.layoutParams = LayoutParams(fixedWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            binding.adComparatorLinearLayout.addView(card)
        }
        for (row in model.rows) {
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // One cell per header, in header order; row.values must hold a String at every header
            // index or this throws. With no headers the range is empty and the row stays blank.
            for (index in 0..(model.headers.size - 1)) {
                val cell = SpecRowView(context)
                val value = row.values[index] as String
                cell.bind(SpecRowModel(value, row.type))
                cell.layoutParams = LayoutParams(fixedWidth, LayoutParams.MATCH_PARENT)
                layout.addView(cell)
            }
            binding.specsComparator.addView(layout)
        }
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layout.setBackgroundColor(ContextCompat.getColor(context, com.mbdiffusion.agriaffaires.R.color.mbd_grey_3))
        // One button per action, each with the same localized compare label; the two 30dp side
        // margins plus the reduced width add up to fixedWidth, keeping each button under its
        // column.
        for (header in model.actions) {
            val button = MBDButtonComponent(context)
            button.bindModel(ButtonColorScheme(AppContainer.services().labelStore().localize(StringKeys.CompareButton.key), com.mbdiffusion.agriaffaires.R.color.colorPrimary, com.mbdiffusion.agriaffaires.R.color.colorPrimary_alpha_50))
            val marginHorizontal = DimensionUtils.dpToPx(context, 30f).toInt()
            val marginVertical = DimensionUtils.dpToPx(context, 15f).toInt()
            val layoutParams = LinearLayout.LayoutParams(fixedWidth - marginHorizontal * 2, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical)
            button.layoutParams = layoutParams
            button.maxLines = 2
            button.ellipsize = TextUtils.TruncateAt.END
            button.tag = header.id
            button.setOnClickListener(this::onItemViewClick)
            layout.addView(button)
        }
        binding.specsComparator.addView(layout)
    }

    private fun onItemViewClick(view: View) {
        listener?.onHeaderClicked(this, view.tag as Int)
    }

    override fun onCardClicked(view: ProductCardView) {
        listener?.onItemClicked(this, view.tag as Int)
    }

    /**
     * A favorite tap is forwarded as onItemLongClicked with the card's header id.
     */
    override fun onFavoriteClicked(view: ProductCardView) {
        listener?.onItemLongClicked(this, view.tag as Int)
    }

    init {
        setupScrollViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupScrollViews() {
        binding.adComparatorScrollView.isHorizontalScrollBarEnabled = false
        binding.specsComparatorScrollViewVertical.isVerticalScrollBarEnabled = false
        binding.root.setOnTouchListener(this::onTouchScroll)
    }

    // Moves the grid's scroll views together with the finger, amplified by 1.2
    private fun onTouchScroll(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Up applies the last pending delta without storing the position, because no further
            // move follows.
            MotionEvent.ACTION_UP -> {
                val x = event.x * 1.2f
                val y = event.y * 1.2f
                binding.specsComparatorScrollViewVertical.scrollBy((touchX - x).toInt(), (touchY - y).toInt())
                binding.specsComparatorScrollViewHorizontal.scrollBy((touchX - x).toInt(), (touchY - y).toInt())
                binding.adComparatorScrollView.scrollBy((touchX - x).toInt(), (touchY - y).toInt())
            }
            MotionEvent.ACTION_DOWN -> {
                touchX = event.x * 1.2f
                touchY = event.y * 1.2f
            }
            // For example, a move from x=100 to x=90 gives touchX 120 and x 108, so every view
            // scrolls 12 px right, opposite to the finger. Storing x afterwards makes the next
            // move relative to this one.
            MotionEvent.ACTION_MOVE -> {
                val x = event.x * 1.2f
                val y = event.y * 1.2f
                binding.specsComparatorScrollViewVertical.scrollBy((touchX - x).toInt(), (touchY - y).toInt())
                binding.specsComparatorScrollViewHorizontal.scrollBy((touchX - x).toInt(), (touchY - y).toInt())
                binding.adComparatorScrollView.scrollBy((touchX - x).toInt(), (touchY - y).toInt())
                touchX = x
                touchY = y
            }
        }
        // Returning true consumes every event, so the root keeps receiving the gesture after the
        // down; cancel and any other action change nothing.
        return true
    }
}
