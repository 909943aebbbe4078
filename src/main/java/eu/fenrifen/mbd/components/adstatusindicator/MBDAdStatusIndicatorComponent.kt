/*
 * Shows a status label with an optional icon, tint and background. At construction an
 * AdStatusIndicatorModel is built from the XML attributes and bound, and bindUiModel can rebind
 * another model later. Each property setter pushes its value straight into the inflated views as
 * soon as it is assigned.
 */
package eu.fenrifen.mbd.components.adstatusindicator

import app.status.AdStatusIndicatorAttributes
import app.status.AdStatusIndicatorModel
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ui.binding.AdStatusIndicatorBinding

class MBDAdStatusIndicatorComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding = AdStatusIndicatorBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup(AdStatusIndicatorAttributes(context, attrs).toState())
    }

    private fun setup(uiModel: AdStatusIndicatorModel) {
        // -- functions
        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel: AdStatusIndicatorModel) {
        text = uiModel.title
        icon = uiModel.size
        color = uiModel.textColor
        backgroundColor = uiModel.backgroundColor
    }

    var text: String?
        get() = binding.textTextView.text.toString()
        set(value) { binding.textTextView.text = value }

    /**
     * A null resource hides the icon with GONE, so it takes no space; a non-null one sets the
     * image first and then shows the view.
     */
    var icon: Int? = null
        set(value) {
            if (value == null) {
                binding.iconImageView.visibility = View.GONE
            } else {
                binding.iconImageView.setImageResource(value)
                binding.iconImageView.visibility = View.VISIBLE
            }
            field = value
        }

    var color: Int? = null
        set(value) {
            // A null color is ignored, which keeps the previous tint and the stored value;
            // otherwise one resolved color tints both the icon and the text.
            if (value == null) return
            binding.iconImageView.setColorFilter(ContextCompat.getColor(context, value))
            binding.textTextView.setTextColor(ContextCompat.getColor(context, value))
            field = value
        }

    var backgroundColor: Int? = null
        set(value) {
            // As with color, null keeps the current background.
            if (value == null) return
            setBackgroundColor(ContextCompat.getColor(context, value))
            field = value
        }
}
