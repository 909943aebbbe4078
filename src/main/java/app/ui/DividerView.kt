/*
 * Draws a thin grey horizontal rule inside a form while meeting the FormField contract, though it
 * holds no data. Construction gives it a 1dp-high, parent-wide ConstraintLayout size. refresh
 * rebuilds that size with margins read from the key. The key therefore has to be set before
 * refresh for any margins to apply. Value, listener and warnings are accepted and ignored.
 */
package app.ui

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.livedata.DimensionUtils
import com.mbdiffusion.agriaffaires.R
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField

class DividerView (context: Context) : View(context), FormField {

    init {
        setupDivider()
    }

    /**
     * Runs from init, so the view already has layout params before a parent measures it.
     */
    fun setupDivider() {

        val heightInDp = 1
        val heightInPixels = DimensionUtils.dpToPx(context, heightInDp.toFloat())
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, heightInPixels.toInt())
        setBackgroundColor(ContextCompat.getColor(context, R.color.mbd_grey_1))
    }

    override var value: FieldValue? = null
        set(value) {
            field = value
        }

    override var listener: FieldListener? = null

    override var key: FieldModel? = null
        set(key) {
            field = key
        }

    /**
     * When the key or its margins() is null, the params from setupDivider are left as they are.
     * Each margin is converted from dp and then truncated toward zero by toInt.
     */
    override fun refresh() {
        key?.margins()?.let { margines ->
            val heightInDp = 1
            val heightInPixels = DimensionUtils.dpToPx(context, heightInDp.toFloat())

            // A fresh params object is built rather than the current one edited, so the 1dp height
            // must be given again here. Assigning it requests a new layout.
            val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, heightInPixels.toInt())

            layoutParams.setMargins(
                DimensionUtils.dpToPx(context, margines.left).toInt(),
                DimensionUtils.dpToPx(context, margines.top).toInt(),
                DimensionUtils.dpToPx(context, margines.right).toInt(),
                DimensionUtils.dpToPx(context, margines.bottom).toInt()
            )
            this.layoutParams = layoutParams
        }
    }

    override fun clearWarning() {
        // pass
    }

    override fun showWarning(warning: String) {
        // pass
    }
}
