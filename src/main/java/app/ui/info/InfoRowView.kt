/*
 * A row showing a title, a value and an optional info icon. bindUiModel writes the model into the
 * binding, keeps tagId on the root tag and toggles the value's underline. Taps are forwarded to a
 * listener stored through the weak() delegate. The init block binds the empty model.
 */
package app.ui.info

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.error.weak
import app.livedata.highlightOnClick
import ui.binding.InfoRowBinding

class InfoRowView(
    context: Context
) : ConstraintLayout(context) {

    val binding: InfoRowBinding = InfoRowBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    var listener: InfoRowListener? by weak()

    init {
        setup(InfoRowUiModel.empty())
    }

    private fun setup(
        uiModel: InfoRowUiModel
    ) {
        // The highlight is set up once, at construction, not on every bind.
        binding.infoIconImageView.highlightOnClick()
        bindUiModel(uiModel)
    }

    fun bindUiModel(
        uiModel: InfoRowUiModel
    ) {
        with(binding) {
            root.tag = uiModel.tagId
            titleTextView.text = uiModel.title
            valueTextView.text = uiModel.value
            infoIconImageView.visibility = if (uiModel.iconVisible) View.VISIBLE else View.GONE

            // The flag is set or cleared with bit operations so other paint flags survive. The
            // explicit clear matters when a row that was underlined is rebound.
            if (uiModel.underlined) {
                valueTextView.paintFlags = valueTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                valueTextView.paintFlags = valueTextView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            }

            // Reassigned on each bind, so the click reports the current model. Taps do nothing
            // while listener is null.
            valueTextView.setOnClickListener {
                listener?.onInfoRowClicked(uiModel)
            }

            // Reads tagId back from the root tag, so the icon reports the last bound row. A
            // non-Int tag skips the callback.
            binding.infoIconImageView.setOnClickListener {
                (binding.root.tag as? Int)?.let {
                    listener?.onInfoIconClicked(it)
                }
            }
        }
    }
}
