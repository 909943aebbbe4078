/*
 * Reads one string from a view's MBDAdRowComponent styled attributes and wraps it in a TextHolder;
 * when no attributes are given, the text stays null.
 */
package ad.text

import android.content.Context
import android.util.AttributeSet
import com.mbdiffusion.agriaffaires.R

class AdRowComponent(context: Context, attrs: AttributeSet?) {

    private val text = if (attrs == null) {
        null
    } else {
        context
            .obtainStyledAttributes(attrs, R.styleable.MBDAdRowComponent)
            .run {
                // First attribute of the styleable.
                val value = getString(0)
                // The value is read before recycle, because a recycled TypedArray must not be used
                // again.
                recycle()
                return@run value
            }
    }

    fun toTextHolder() = TextHolder(text)
}
