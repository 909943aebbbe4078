/*
 * A button with a fixed background, white text and padding, which takes its label and tint colors
 * from a ButtonColorScheme. When attributes are given, the scheme comes from ButtonModelFactory;
 * otherwise an empty scheme is used. bindModel sets the label and the normal tint, then installs a
 * touch listener that switches the tint to the pressed color on press and back to the normal color
 * on release or cancel.
 */
package eu.fenrifen.mbd.components.button

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import button.ButtonColorScheme
import buttonmodel.ButtonModelFactory
import com.mbdiffusion.agriaffaires.R
import app.livedata.DimensionUtils

class MBDButtonComponent : AppCompatButton {

    constructor(context: Context) : super(context) {
        setup(ButtonColorScheme.createEmpty())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(ButtonModelFactory(context, attrs).create())
    }

    private fun setup(colorSchemeModel: ButtonColorScheme) {
        // -- appearance
        setBackgroundResource(R.drawable.mbd_button_component_background)
        setTextColor(ContextCompat.getColor(context, R.color.white))
        isAllCaps = false
        val hPadding = DimensionUtils.dpToPx(context, 20f).toInt()
        val vPadding = DimensionUtils.dpToPx(context, 9f).toInt()
        // Both minimums are cleared, so the height follows the text plus the 9dp vertical padding
        // rather than the default button minimum.
        minimumHeight = 0
        minHeight = 0
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        setPadding(hPadding, vPadding, hPadding, vPadding)

        // -- binding model
        bindModel(colorSchemeModel)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindModel(colorSchemeModel: ButtonColorScheme) {
        // -- setup
        colorSchemeModel.normalColor?.let { backgroundTintList = ColorStateList.valueOf(resources.getColor(it)) }
        text = colorSchemeModel.label?.capitalize()

        // -- listeners
        setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // If the scheme has no pressed color, the listener returns early and leaves
                    // the tint unchanged.
                    val pressedColor = colorSchemeModel.pressedColor ?: return@setOnTouchListener false
                    backgroundTintList = ColorStateList.valueOf(resources.getColor(pressedColor))
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    val normalColor = colorSchemeModel.normalColor ?: return@setOnTouchListener false
                    backgroundTintList = ColorStateList.valueOf(resources.getColor(normalColor))
                }
            }

            // Returning false leaves the event unconsumed, so normal click handling still runs;
            // the early returns above also return false.
            false
        }
    }
}
