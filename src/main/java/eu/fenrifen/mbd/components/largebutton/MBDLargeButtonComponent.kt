/*
 * A bold, 12sp button with a white drawable background that shows a separate pressed background
 * while a finger is down. Its text comes from a LargeButtonUiModel. Construction applies the
 * styling and binds an empty model, and later text is set through bindUiModel.
 */
package eu.fenrifen.mbd.components.largebutton

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.mbdiffusion.agriaffaires.R
import button.LargeButtonUiModel

class MBDLargeButtonComponent(context: Context, attrs: AttributeSet?) :
  AppCompatButton(context, attrs) {

  init {
    setup(LargeButtonUiModel.createEmpty())
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun setup(uiModel: LargeButtonUiModel) {
    background = ContextCompat.getDrawable(context, R.drawable.button_white)
    // Swaps the background for the pressed state; the touch is never consumed.
    setOnTouchListener { _, event ->
      when (event?.action) {
        MotionEvent.ACTION_DOWN -> {
          background = ContextCompat.getDrawable(context, R.drawable.button_white_clicked)
        }
        // CANCEL is handled with UP so the pressed look is cleared when the gesture is taken away,
        // for example by a scrolling parent. Other actions, such as MOVE, leave the current
        // background as it is.
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
          background = ContextCompat.getDrawable(context, R.drawable.button_white)
        }
      }
      return@setOnTouchListener false
    }
    setTextColor(ContextCompat.getColor(context, R.color.mbd_base))
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    setTypeface(null, Typeface.BOLD)
    bindUiModel(uiModel)
  }

  fun bindUiModel(uiModel: LargeButtonUiModel) {
    text = uiModel.text
  }
}
