/*
 * Reads a label and a hint from the MBDAddOptionComponent styleable, leaving both null when there
 * are no attributes. toAddOption turns them into an AddOption whose scheme carries only the hint.
 */
package app.addoptions

import android.content.Context
import android.util.AttributeSet
import button.ButtonColorScheme
import com.mbdiffusion.agriaffaires.R

class AddOptionAttributes(context: Context, attrs: AttributeSet?) {
    private val hint: String?
    private val label: String?

    fun toAddOption(): AddOption {
        return AddOption(this.label, ButtonColorScheme(this.hint, null, null))
    }

    init {
        if (attrs == null) {
            this.label = null
            this.hint = null
        } else {
            val temp = context.obtainStyledAttributes(attrs, R.styleable.MBDAddOptionComponent)
            // The typed array is recycled before its values are stored.
            val label = temp.getString(1)
            val hint = temp.getString(0)
            temp.recycle()
            this.label = label
            this.hint = hint
        }
    }
}
