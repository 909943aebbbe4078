/*
 * Shows related classifieds as ClassifiedCardView rows and reports a tapped one to clickListener.
 * DiffCallback lets ListAdapter diff each submitted list; each bind converts the item with
 * toUiModel and hands it to the card along with the shared Glide RequestManager.
 */
package app.calmeno

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.error.weak
import app.ui.classified.ClassifiedCardView
import app.ui.classified.toUiModel
import com.bumptech.glide.RequestManager
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified

class CalmeNoAdapter(
    private val imageLoader: RequestManager
) : ListAdapter<ModelRelatedClassified, CalmeNoViewHolder>(DiffCallback()) {

    var clickListener: Listener? by weak()

    override fun onBindViewHolder(holder: CalmeNoViewHolder, position: Int) {
        val model = getItem(position)
        holder.bind(model.toUiModel(), imageLoader)
        // The listener is replaced on every bind, and the item it reports is looked up again at
        // click time, not taken from the model bound here.
        holder.itemView.setOnClickListener { view ->
            onItemClick(holder, position, model, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalmeNoViewHolder {
        return CalmeNoViewHolder(ClassifiedCardView(parent.context))
    }

    private fun onItemClick(
        holder: CalmeNoViewHolder,
        position: Int,
        item: ModelRelatedClassified,
        view: View
    ) {
        // A click is forwarded for the item at holder.bindingAdapterPosition when the holder still has a valid
        // position. Otherwise it is dropped.
        val currentPosition = holder.bindingAdapterPosition
        if (currentPosition != RecyclerView.NO_POSITION) {
            // Reading the list at click time reports the item now at that position, even if the
            // list shifted after this row was bound.
            clickListener?.onClassifiedClick(getItem(currentPosition))
        }
    }

    interface Listener {
        fun onClassifiedClick(item: ModelRelatedClassified)
    }

    class DiffCallback : DiffUtil.ItemCallback<ModelRelatedClassified>() {
        override fun areItemsTheSame(
            oldItem: ModelRelatedClassified,
            newItem: ModelRelatedClassified
        ): Boolean {
            // Equal ids mark the same row, so an item whose fields changed is updated in place
            // rather than removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ModelRelatedClassified,
            newItem: ModelRelatedClassified
        ): Boolean {
            // Uses ModelRelatedClassified's equals; any difference makes the row bind again.
            return oldItem == newItem
        }
    }
}
