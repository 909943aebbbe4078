/*
 * Uses a ClassifiedCardView as the row view and passes each bound card model and image loader
 * straight to it.
 */
package app.calmeno

import androidx.recyclerview.widget.RecyclerView
import app.ui.classified.ClassifiedCardUiModel
import app.ui.classified.ClassifiedCardView
import com.bumptech.glide.RequestManager

class CalmeNoViewHolder(private val component: ClassifiedCardView) : RecyclerView.ViewHolder(component) {

    fun bind(model: ClassifiedCardUiModel, loader: RequestManager) {
        component.bindModel(model, loader)
    }
}
