/*
 * A white row with a text and a checkbox image, bound from a FlaggedText whose enabled flag picks
 * the checked or unchecked icon. Taps on the checkbox are only forwarded to the listener passed to
 * bindUiModel, and the icon changes only when updateCheckIcon or bindUiModel is called again.
 */
package eu.fenrifen.mbd.components.comparator.hidecommonspecs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.agriaffaires.R
import ui.binding.HideCommonSpecsBinding
import app.label.FlaggedText
import app.label.HideCommonSpecsListener

class MBDHideCommonSpecsComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = HideCommonSpecsBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup(FlaggedText.empty())
    }

    private fun setup(uiModel: FlaggedText) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        // The first bind passes no listener, so taps do nothing until bindUiModel is called with
        // one.
        bindUiModel(uiModel, null)
    }

    /**
     * The checked state is not stored here, so callers must pass the new flag each time.
     */
    fun updateCheckIcon(isEnabled: Boolean) {
        binding.hideCommonSpecsCheckbox.run {
            setImageResource(
                if (isEnabled) 2131165465
                else R.drawable.checkbox_unchecked
            )
        }
    }

    fun bindUiModel(uiModel: FlaggedText, listener: HideCommonSpecsListener?) {
        text = uiModel.text
        updateCheckIcon(uiModel.enabled)

        binding.hideCommonSpecsCheckbox.setOnClickListener {
            listener?.onHideCommonSpecsClicked()
        }
    }

    var text: String
        get() = binding.hideCommonSpecsText.text.toString()
        private set(value) { binding.hideCommonSpecsText.text = value }
}
