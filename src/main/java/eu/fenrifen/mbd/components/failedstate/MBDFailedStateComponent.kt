package eu.fenrifen.mbd.components.failedstate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.error.WeakProperty
import app.failedstate.FailedState
import app.failedstate.FailedStateListener
import app.failedstate.FailedStateParser
import ui.binding.FailedStateBinding

/**
 * Message and retry icon shown when a load failed. A tap reaches the listener once; setClicked(false)
 * lets the next tap through again.
 */
class MBDFailedStateComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = FailedStateBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Held weakly, so the screen it reports to is not kept alive by its view.
     */
    @get:JvmName("getListenerRef") @set:JvmName("setListenerRef")
    private var listener: FailedStateListener? by WeakProperty(null)

    private var clicked = false

    init {
        // The XML attributes give the first message and icon.
        setFailedState(FailedStateParser(context, attrs).build())
        setOnClickListener {
            if (!clicked) {
                clicked = true
                listener?.onRetry()
            }
        }
    }

    fun setListener(listener: FailedStateListener?) {
        this.listener = listener
    }

    /**
     * The code is the icon's drawable id; without one the icon is hidden.
     */
    fun setFailedState(state: FailedState) {
        binding.failedStateMessage.text = state.message
        val icon = state.code
        if (icon == null) {
            binding.failedStateIcon.visibility = View.GONE
        } else {
            binding.failedStateIcon.setImageResource(icon)
            binding.failedStateIcon.visibility = View.VISIBLE
        }
    }

    fun bind(state: FailedState) = setFailedState(state)

    fun setClicked(clicked: Boolean) {
        this.clicked = clicked
    }
}
