/*
 * Builds an outlined button from XML attributes. The constructor reads them into an
 * OutlinedButtonStyle and sets the background, casing and padding, then bindModel sets the text
 * and colours. A touch listener swaps the text colour and background while a finger is down, and
 * restores them when it lifts or the gesture is cancelled.
 */
package eu.fenrifen.mbd.components.outlinedbutton

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import app.livedata.DimensionUtils
import button.OutlinedButtonAttributes
import button.OutlinedButtonStyle
import com.mbdiffusion.agriaffaires.R

class MBDOutlinedButtonComponent(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    init {
        val attributes = OutlinedButtonAttributes(context, attrs)
        setup(attributes.createStyle())
    }

    private fun setup(config: OutlinedButtonStyle) {
        with(this) {
            setBackgroundResource(R.drawable.login_register_button_format)
            isAllCaps = false
            val horizontalPadding = DimensionUtils.dpToPx(context, 20f).toInt()
            val verticalPadding = DimensionUtils.dpToPx(context, 9f).toInt()
            // Both minimums are zeroed so the height comes from the text and the 9dp vertical
            // padding, not from a theme minimum.
            minimumHeight = 0
            minHeight = 0
            setPadding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding)
        }
        bindModel(config)
    }

    @SuppressLint("ClickableViewAccessibility", "DefaultLocale")
    fun bindModel(model: OutlinedButtonStyle) {
        text = model.getText().capitalize()
        setTextColor(ContextCompat.getColor(context, model.getBorderColor()))
        // Other actions, such as moves, leave the current look unchanged.
        setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    this@MBDOutlinedButtonComponent.setTextColor(ContextCompat.getColor(
                            context,
                            model.getPressedColor()
                    ))
                    setBackgroundResource(R.drawable.login_register_button_format_click)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    this@MBDOutlinedButtonComponent.setTextColor(ContextCompat.getColor(
                            context,
                            model.getBorderColor()
                    ))
                    setBackgroundResource(R.drawable.login_register_button_format)
                }
            }
            // Returning false leaves the event unconsumed, so normal click handling still runs
            // after the colour swap.
            false
        }
    }
}
