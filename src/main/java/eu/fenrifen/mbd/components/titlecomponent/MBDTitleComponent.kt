/*
 * A full-width title view that inflates its layout into itself and shows the title string of a
 * TitleUiModel. It has only the constructor used for XML inflation, which binds
 * TitleUiModel.default() so the view has text before any caller binds. bind and setTitle both just
 * assign the title property, which writes the inner title view.
 */
package eu.fenrifen.mbd.components.titlecomponent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ui.binding.TitleComponentBinding
import title.TitleUiModel

class MBDTitleComponent : ConstraintLayout {

    /**
     * Initialized before the constructor body runs, so setup can bind at once.
     */
    private var _binding: TitleComponentBinding? = TitleComponentBinding.inflate(LayoutInflater.from(context), this)

    private val binding get() = _binding!!

    //region Initializer

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(TitleUiModel.default())
    }

    private fun setup(uiModel: TitleUiModel) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        bind(uiModel)
    }

    //endregion

    //region Binder

    fun bind(uiModel: TitleUiModel) {
        // Only the title is taken from the model.
        title = uiModel.title
    }

    //endregion

    //region Title

    var title: String
        get() = binding.titleView.text.toString()
        set(value) {
            binding.titleView.text = value
        }

    //endregion

    /** Shows the model's title, as bind does. */
    fun setTitle(uiModel: TitleUiModel) = bind(uiModel)
}
