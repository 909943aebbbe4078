/*
 * A Toolbar that sets white title text and the primary-color background once, from its
 * constructor, so later calls to these setters can override them.
 */
package app.ui

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.mbdiffusion.agriaffaires.R

class ThemedToolbar(context: Context) : Toolbar(context) {

    init {
        applyColors()
    }

    private fun applyColors() {
        setTitleTextColor(ContextCompat.getColor(context, R.color.white))
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }
}
