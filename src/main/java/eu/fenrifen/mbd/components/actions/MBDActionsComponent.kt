/*
 * Shows an ActionMap as a horizontal row of buttons, each with zero width and weight 1, so all
 * share the row equally. setActions replaces any earlier buttons, labels each one with its key and
 * styles it by ActionStyle. A tap passes that key to the listener.
 */
package eu.fenrifen.mbd.components.actions

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.error.weak
import app.ui.ActionMap
import com.mbdiffusion.agriaffaires.R
import widget.ActionsListener

/**
 * A row of equally wide buttons, one per action of the bound [ActionMap]; a tap reports the
 * action's key to the listener.
 */
class MBDActionsComponent(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var actionsListener: ActionsListener? by weak()

    init {
        orientation = HORIZONTAL
    }

    fun setListener(listener: ActionsListener?) {
        actionsListener = listener
    }

    fun setActions(actions: ActionMap) {
        // Without this, a second call would append to the old buttons instead of replacing them.
        removeAllViews()
        actions.actions.forEach { (key, style) ->
            addView(createButton(key, style), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private fun createButton(key: String, style: ActionStyle) = Button(context).apply {
        // The key is shown as it is, not looked up as a localized label.
        text = key
        isAllCaps = false
        when (style) {
            ActionStyle.Primary -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            ActionStyle.Secondary -> {
                setBackgroundResource(R.drawable.login_register_button_format)
                setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        }
        // The listener is read at tap time, so calling setListener after setActions still takes
        // effect.
        setOnClickListener { actionsListener?.onActionSelected(key) }
    }
}
