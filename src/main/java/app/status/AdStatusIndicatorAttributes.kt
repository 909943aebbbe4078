/*
 * Reads the status indicator's XML attributes once, at construction, and turns them into an
 * AdStatusIndicatorModel through toState. Without an AttributeSet every field stays null.
 * Otherwise the init block reads the styled array and recycles it, so toState only copies the
 * stored values.
 */
package app.status

import android.content.Context
import android.util.AttributeSet
import com.mbdiffusion.agriaffaires.R

internal class AdStatusIndicatorAttributes(context: Context, attributes: AttributeSet?) {

    private val title: String?
    private val size: Int?
    private val backgroundColor: Int?
    private val textColor: Int?

    init {
        if (attributes == null) {
            title = null
            size = null
            backgroundColor = null
            textColor = null
        } else {
            context.obtainStyledAttributes(
                attributes,
                R.styleable.MBDAdStatusIndicatorComponent
            ).apply {
                // Styleable indices: 3 title, 2 size, 1 background color, 0 text color; -1 means not set
                title = getString(3)
                // -1 marks an unset value, so an attribute set to -1 also reads as null.
                size = getInt(2, -1).takeIf { it != -1 }
                // As an ARGB int, -1 is opaque white (0xFFFFFFFF), so that color becomes null too.
                backgroundColor = getColor(1, -1).takeIf { it != -1 }
                textColor = getColor(0, -1).takeIf { it != -1 }
                recycle()
            }
        }
    }

    fun toState(): AdStatusIndicatorModel {
        return AdStatusIndicatorModel(
            title = title,
            size = size,
            backgroundColor = backgroundColor,
            textColor = textColor
        )
    }
}
