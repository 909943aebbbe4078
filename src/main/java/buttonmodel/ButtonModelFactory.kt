/*
 * Reads a button's label and its normal and pressed colour resource ids from the view's XML
 * attributes once, in the constructor, and keeps them in read-only fields. create then wraps those
 * three values in a ButtonColorScheme.
 */
package buttonmodel

import android.content.Context
import android.util.AttributeSet
import button.ButtonColorScheme
import com.mbdiffusion.agriaffaires.R

/**
 * Reads the MBDButtonComponent attributes; each one left unset stays null.
 */
class ButtonModelFactory(context: Context, attrs: AttributeSet?) {
    private val label: String?
    private val normalColor: Int?
    private val pressedColor: Int?

    init {
        // With no attribute set there is nothing to read, so create yields a scheme of three
        // nulls.
        if (attrs == null) {
            label = null
            normalColor = null
            pressedColor = null
        } else {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MBDButtonComponent)
            label = typedArray.getString(R.styleable.MBDButtonComponent_mbdButtonLabel)
            // -1 marks an absent attribute.
            normalColor = typedArray.getResourceId(R.styleable.MBDButtonComponent_mbdButtonNormalColor, -1)
                .takeIf { it != -1 }
            pressedColor = typedArray.getResourceId(R.styleable.MBDButtonComponent_mbdButtonPressedColor, -1)
                .takeIf { it != -1 }
            // The TypedArray is recycled only after all three values are copied out, and it must
            // not be read after this.
            typedArray.recycle()
        }
    }

    /**
     * Each call builds a new scheme from the values read at construction.
     */
    fun create() = ButtonColorScheme(label, normalColor, pressedColor)
}
