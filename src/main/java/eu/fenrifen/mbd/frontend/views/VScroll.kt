package eu.fenrifen.mbd.frontend.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * Vertical scroller of the comparator grid. Like HScroll, it leaves every touch to the grid's own
 * handler, which scrolls it with scrollBy.
 */
class VScroll(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
