/*
 * Snaps a horizontal RecyclerView so the child whose centre is nearest the container centre
 * settles there. findSnapView picks that child and calculateDistanceToFinalSnap measures its
 * offset. createScroller animates the move with a slow, decelerating LinearSmoothScroller. One
 * OrientationHelper is created lazily and reused, and the scroller needs the context stored on
 * attach.
 */
package recycler

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class CenterSnapHelper : SnapHelper() {

    private var orientationHelper: OrientationHelper? = null
    /**
     * Set on attach. createScroller returns null while it is missing.
     */
    private var context: Context? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        context = recyclerView?.context
        if (context != null) {
            Scroller(context!!, DecelerateInterpolator())
        } else {
            context = null
        }
        super.attachToRecyclerView(recyclerView)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        return findCenterView(layoutManager, getOrientationHelper(layoutManager))
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        // Only x is filled and y stays 0. For example, a child centre at 250 and a container
        // centre at 200 give [50, 0], a 50 px scroll.
        out[0] = distanceToCenter(targetView, getOrientationHelper(layoutManager))
        return out
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        // A layout manager without ScrollVectorProvider falls back to the base SnapHelper
        // scroller.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return super.createScroller(layoutManager)
        if (context == null) return null
        return object : LinearSmoothScroller(context!!) {
            override fun onTargetFound(
                targetView: View,
                state: RecyclerView.State,
                action: RecyclerView.SmoothScroller.Action
            ) {
                // The distance is recomputed from the found view so the scroll ends exactly on
                // centre. The duration comes from the x distance only.
                val (snapDistanceX, snapDistanceY) = calculateDistanceToFinalSnap(layoutManager, targetView)
                // The value from calculateTimeForDeceleration is clamped to 1..1000. For example, 0 becomes 1 and 1500
                // becomes 1000.
                val dt = Math.max(1, Math.min(1000, calculateTimeForDeceleration(Math.abs(snapDistanceX))))
                action.update(
                    snapDistanceX,
                    snapDistanceY,
                    dt,
                    mDecelerateInterpolator
                )
            }

            /**
             * Milliseconds per pixel: at densityDpi 400 this is 0.25 ms, so a 400 px scroll takes
             * about 100 ms before deceleration.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float = 100f / displayMetrics.densityDpi
        }
    }

    /**
     * Gives no fling target: a fling scrolls freely and the view nearest the centre is snapped
     * once the list settles.
     */
    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int =
        RecyclerView.NO_POSITION

    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper {
        // Built once from the first layout manager seen. A later, different layout manager keeps
        // using this helper.
        if (orientationHelper == null) orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        return orientationHelper!!
    }

    private fun distanceToCenter(targetView: View, helper: OrientationHelper): Int {
        val childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
        val containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2
        // Positive when the child centre lies past the container centre. For example, start 100,
        // width 300, padding 0 and total space 400 give 250 - 200 = 50.
        return childCenter - containerCenter
    }

    private fun findCenterView(layoutManager: RecyclerView.LayoutManager?, helper: OrientationHelper): View? {
        if (layoutManager == null) return null
        val childCount = layoutManager.childCount
        if (childCount == 0) return null
        var closestView: View? = null
        var absDistance = Int.MAX_VALUE
        val containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2
        var i = 0
        while (i < childCount) {
            val child = layoutManager.getChildAt(i)
            // Same centre distance as distanceToCenter, taken as an absolute value. The strict <
            // keeps the first child on a tie.
            val absChildDistance = Math.abs(helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2 - containerCenter)
            if (absChildDistance < absDistance) {
                absDistance = absChildDistance
                closestView = child
            }
            i++
        }
        return closestView
    }
}
