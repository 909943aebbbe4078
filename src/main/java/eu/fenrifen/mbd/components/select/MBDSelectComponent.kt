/*
 * A tappable select row that shows a title, a value text and a mandatory indicator. bind pushes a
 * NoticeMessage into the views and installs a click handler that calls the given
 * MBDSelectComponentListener. The properties read their values back from the views, so the views
 * hold all the state. setModel adapts a SelectListener to that interface.
 */
package eu.fenrifen.mbd.components.select

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ad.notice.NoticeMessage
import ad.notice.SelectListener
import app.error.weak
import ui.binding.SelectBinding

class MBDSelectComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var listener by weak<MBDSelectComponentListener?>()
    private val binding: SelectBinding = SelectBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Starts from an empty model with no listener, so taps do nothing until bind is called.
        setup(NoticeMessage.createEmpty())
    }

    private fun setup(selectViewModel: NoticeMessage) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        bind(selectViewModel, null)
    }

    fun bind(uiModel: NoticeMessage, listener: MBDSelectComponentListener?) {
        title = uiModel.title
        mandatory = uiModel.enabled
        text = uiModel.text
        // Each bind replaces the previous click handler; the listener argument is captured here,
        // so a null one makes taps do nothing.
        binding.selectContainer.setOnClickListener { notifyListener(listener, it) }
    }

    var text: String?
        get() {
            return binding.selectText.text?.toString()
        }
        set(value) = binding.selectText.setText(value)

    var mandatory: Boolean
        get() {
            return binding.mandatoryIndicator.isVisible
        }
        /**
         * Only bind can change the indicator and the title; outside code can only read them.
         */
        private set(value) {
            binding.mandatoryIndicator.isVisible = value
        }

    var title: String?
        get() {
            return binding.selectTitle.text?.toString()
        }
        private set(value) {
            binding.selectTitle.text = value
        }

    private fun notifyListener(listener: MBDSelectComponentListener?, view: View?) {
        listener?.onSelectClick()
    }

    /** Binds the row as bind does; a tap on it is told to the screen's SelectListener. */
    fun setModel(uiModel: NoticeMessage, listener: SelectListener) =
        bind(uiModel, object : MBDSelectComponentListener {
            override fun onSelectClick() = listener.onClick()
        })
}
