/*
 * Reads a text attribute from XML into an InfoText; with no attributes or no value the text is
 * empty.
 */
package app.info

import android.content.Context
import android.util.AttributeSet
import com.mbdiffusion.agriaffaires.R

class InfoHelper(context: Context, attrs: AttributeSet?) {
	private val text: String
	
	init {
		if (attrs != null) {
			val array = context.obtainStyledAttributes(attrs, R.styleable.MBDInfoHelperComponent)
			text = array.getString(0) ?: ""
			array.recycle()
		} else {
			text = ""
		}
	}
	
	fun createInfo() = InfoText(text)
}
