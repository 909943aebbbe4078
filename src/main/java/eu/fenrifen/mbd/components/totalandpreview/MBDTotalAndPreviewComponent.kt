/*
 * A white-backed bar that shows a total and a button label taken from a PreviewItem. The init
 * block binds PreviewItem.empty() right after inflation, and callers bind real data later. Click
 * handling is left to callers, who reach the button through getPreviewButton.
 */
package eu.fenrifen.mbd.components.totalandpreview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.agriaffaires.R
import preview.PreviewItem
import ui.binding.TotalAndPreviewComponentBinding

class MBDTotalAndPreviewComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var _binding: TotalAndPreviewComponentBinding? = TotalAndPreviewComponentBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Exposed for tests; reading it throws if _binding is null.
     */
    @VisibleForTesting
    val binding: TotalAndPreviewComponentBinding get() = _binding!!

    /**
     * Runs after the _binding initializer above, since initializers and init blocks run in the
     * order written.
     */
    init {
        setup(PreviewItem.empty())
    }

    private fun setup(uiModel: PreviewItem) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        bind(uiModel)
    }

    fun bind(uiModel: PreviewItem) {
        binding.total.text = uiModel.total
        binding.button.text = uiModel.buttonLabel
    }

    fun getPreviewButton(): Button {
        return binding.button
    }

}
