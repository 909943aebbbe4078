/*
 * Swaps between error and default box backgrounds, and dims a view to half opacity while it is
 * pressed.
 */
package app.livedata

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.mbdiffusion.agriaffaires.R

fun View.setErrorBackground(context: Context) {
    background = ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
}

fun View.setDefaultBackground(context: Context) {
    background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
}

fun View.highlightOnClick() {
    this.setOnTouchListener { _, event ->
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                alpha = 0.5f
            }

            MotionEvent.ACTION_UP -> {
                alpha = 1f
                // The listener returns false, so normal click handling still runs. Only a
                // non-clickable view gets performClick here on release.
                if (!isClickable) performClick()
            }

            MotionEvent.ACTION_CANCEL -> {
                alpha = 1f
            }
        }
        false
    }
}
