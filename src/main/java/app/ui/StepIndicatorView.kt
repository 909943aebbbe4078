/*
 * A numbered step marker whose colours follow a StepState. bind shows the step's number counting
 * from one and applies the colours for the state. It also makes clicks report the zero-based
 * position to the listener, except when the state is CantSelect.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.order.StepState
import com.mbdiffusion.agriaffaires.R
import ui.binding.StepIndicatorBinding

class StepIndicatorView(context: Context) :
    ConstraintLayout(context) {

  @SuppressLint("InflateParams")
  private val binding = StepIndicatorBinding.inflate(LayoutInflater.from(context), this)

  init {
    layoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT)
  }

  fun bind(position: Int, state: StepState, listener: StepListener?) {
    // position counts from zero, so position 2 is shown as 3.
    binding.stepNumber.text = (position + 1).toString()
    setState(state)

    binding.root.setOnClickListener {
      // The check uses the state captured when bind ran. A later setState call does not change
      // whether clicks are passed on unless bind is called again.
      if (isSelectable(state)) {
        listener?.onStepSelected(position)
      }
    }
  }

  private fun isSelectable(state: StepState): Boolean {
    return state != StepState.CantSelect
  }

  fun setState(state: StepState) {
    var backgroundColor: Int?
    var textColor: Int
    var underlineColor: Int

    when (state) {
      StepState.Selected -> {
        backgroundColor = R.color.grey_text
        textColor = R.color.white
        underlineColor = R.color.grey_text
      }
      StepState.Unselected -> {
        backgroundColor = null
        textColor = R.color.grey_unchecked
        underlineColor = R.color.grey_unchecked
      }
      StepState.Validated -> {
        backgroundColor = R.color.green_checked
        textColor = R.color.white
        underlineColor = R.color.green_checked
      }
      StepState.CantSelect -> {
        backgroundColor = R.color.edit_ad_cant_select
        textColor = R.color.white
        underlineColor = R.color.edit_ad_cant_select
      }
    }

    // A null background colour (the Unselected state) clears the tint so the drawable keeps its
    // own colours. Every other state tints the background.
    if (backgroundColor == null) {
      binding.stepBackground.background.setTintList(null)
    } else {
      binding.stepBackground.background.setTint(ContextCompat.getColor(context, backgroundColor))
    }
    binding.stepNumber.setTextColor(ContextCompat.getColor(context, textColor))
  }
}
