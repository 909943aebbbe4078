/*
 * A ConstraintLayout that shows a label and a button from an AddOption and reports button clicks
 * to an optional AddOptionListener. The construction-time model comes from the XML attributes, and
 * bind can be called again later with a new model and listener. On save, the parent state and the
 * result of saveChildStates go into a ViewSavedState. Restoring unwraps that state and hands the
 * child states to restoreChildStates.
 */
package eu.fenrifen.mbd.components.addoption

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import app.addoptions.AddOption
import app.addoptions.AddOptionAttributes
import app.addoptions.AddOptionListener
import button.ButtonColorScheme
import app.ui.state.ViewSavedState
import app.ui.state.restoreChildStates
import app.ui.state.saveChildStates
import com.mbdiffusion.agriaffaires.R
import ui.binding.MessageViewState

class MBDAddOptionComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * This is declared before the init block, so the layout is already inflated when init runs and
     * binds into it.
     */
    private var _binding: MessageViewState? = MessageViewState.inflate(LayoutInflater.from(context), this@MBDAddOptionComponent)

    /**
     * This is exposed for tests, and the !! throws if _binding is ever null.
     */
    @VisibleForTesting
    val binding: MessageViewState get() = _binding!!

    init {
        // No listener is passed here, so clicks do nothing until bind is called with one.
        setup(AddOptionAttributes(context, attrs).toAddOption())
    }

    private fun setup(
        model: AddOption
    ) {
        bind(model)
    }

    fun bind(
        model: AddOption,
        listener: AddOptionListener? = null
    ) {
        text = model.getName()
        // A model without details gives null, which the buttonText setter passes to both the color
        // scheme and the button text.
        buttonText = model.getDetails()?.label

        // Each bind replaces the click handler, so only the listener from the latest bind call is
        // notified.
        binding.button.setOnClickListener { view ->
            notifyClicked(listener, this, view)
        }
    }

    /**
     * The dispatch covers only this view itself; children come back through the child states in
     * onRestoreInstanceState.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) = dispatchThawSelfOnly(container)

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) = dispatchFreezeSelfOnly(container)

    var buttonText: String?
        get() = binding.button.text.toString()
        set(value) {
            // The color scheme is rebuilt on every set, before the text is applied.
            binding.button.bindModel(ButtonColorScheme(value, R.color.mbd_bo_primary, R.color.mbd_bo_primary_alpha_50))
            binding.button.text = value
        }

    var text: String?
        get() = binding.label.text.toString()
        set(value) {
            binding.label.text = value
        }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Any Parcelable that is not a ViewSavedState goes straight to the parent.
        when (state) {
            is ViewSavedState -> {
                super.onRestoreInstanceState(state.superState)
                // A null childStates leaves the children as they are.
                state.childStates?.also { restoreChildStates(this, it) }
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val parentState = super.onSaveInstanceState()
        return ViewSavedState(superState = parentState).also {
            it.childStates = saveChildStates(this)
        }
    }

    /**
     * The listener gets the whole component rather than the clicked button, and a null listener
     * makes the click a no-op.
     */
    private fun notifyClicked(
        listener: AddOptionListener?,
        view: MBDAddOptionComponent,
        buttonView: View?
    ) {
            listener?.onAddOptionClicked(view)
    }


}
