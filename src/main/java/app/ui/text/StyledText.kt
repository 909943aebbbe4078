/*
 * Holds a string with a text style and a color resource, which defaults to R.color.mbd_base.
 */
package app.ui.text

import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.components.text.TextStyle

class StyledText(val text: String, val type: TextStyle, val colorRes: Int = R.color.mbd_base) {
    companion object Defaults {
        fun createEmpty() = StyledText(text = "", type = TextStyle.Default)
    }

}
