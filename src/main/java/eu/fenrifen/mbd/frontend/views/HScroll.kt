package eu.fenrifen.mbd.frontend.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * Horizontal scroller of the comparator grid. It takes no touches itself: the grid's own touch
 * handler scrolls it (with scrollBy) together with the other scrollers.
 */
class HScroll(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
