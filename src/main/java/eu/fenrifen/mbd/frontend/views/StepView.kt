/*
 * Shows a row of step indicators between two guidelines, one indicator per SelectionState.
 * setInitialSteps stores the list, clears the container and adds one equal-width StepIndicatorView
 * per state, each bound to the listener value at that moment. A listener set after this call does
 * not reach indicators that already exist. setStep later restyles the existing indicators by their
 * position relative to a selected index. It relies on the list stored by setInitialSteps, so that
 * call must come first.
 */
package eu.fenrifen.mbd.frontend.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import ui.binding.StepViewBinding
import app.error.weak
import app.order.StepState
import app.ui.SelectionState
import app.ui.StepIndicatorView
import app.ui.StepListener

class StepView(context: Context, attrSet: AttributeSet) : ConstraintLayout(context, attrSet) {
	
	private val binding = StepViewBinding.inflate(LayoutInflater.from(context), this)
	
	var listener: StepListener? by weak()
	private var steps = listOf<SelectionState>()
	
	init {
		layoutParams = ConstraintLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
	}
	
	fun setGuidelinePercents(startPercent: Float, endPercent: Float) {
		binding.guidelineStart.setGuidelinePercent(startPercent)
		binding.guidelineEnd.setGuidelinePercent(endPercent)
	}
	
	fun setInitialSteps(steps: List<SelectionState>) {
		this.steps = steps
		binding.stepsContainer.removeAllViews()
		steps.forEach {
			val step = StepIndicatorView(context)
			step.bind(it.index, it.state, listener)
			// A width of 0 with weight 1 makes each indicator take an equal share of the container
			// width.
			step.layoutParams = LinearLayout.LayoutParams(
				0,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				1f
			)
			binding.stepsContainer.addView(step)
		}
	}
	
	// Steps before the selected one are validated, later ones unselected; non-selectable steps stay so
	fun setStep(stepNumberSelected: Int) {
		val count = binding.stepsContainer.childCount
		for (index in 0 until count) {
			// A child that is not a StepIndicatorView gets a null here and is skipped by the safe
			// calls below.
			val step: StepIndicatorView? = binding.stepsContainer.getChildAt(index) as? StepIndicatorView
			// The stored list must have at least as many entries as the container has children, or
			// this index throws.
			val stepState = steps[index].state
			// For example, setStep(2) with four steps gives Validated, Validated, Selected,
			// Unselected. A step stored as CantSelect keeps that state whatever its position.
			when {
				stepState == StepState.CantSelect -> step?.setState(StepState.CantSelect)
				stepNumberSelected > index -> step?.setState(StepState.Validated)
				stepNumberSelected == index -> step?.setState(StepState.Selected)
				stepNumberSelected < index -> step?.setState(StepState.Unselected)
			}
		}
	}
	
}
