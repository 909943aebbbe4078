/*
 * Drives a fixed grid of ten cells: positions below items.size show a photo with its upload state,
 * and the rest show add-photo cells. Binding wires the remove, retry and add clicks to a
 * PhotoActions listener held through the weak() delegate. Drag reordering arrives through
 * ItemMover.onItemMove, which swaps the backing list and moves the main-picture title. Both the
 * bind routine and the move handler set that title, and both treat position 0 as the main picture.
 */
package app.insertion

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adoption.loadImage
import core.AppContainer
import app.error.weak
import app.photo.PhotoActions
import app.order.UploadState
import app.strings.StringKeys
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import recycler.ItemMover
import ui.binding.GridItemBinding
import ui.binding.LoadMoreItemBinding
import java.util.Collections

class PhotoPickerAdapter(
        private var items: List<Pair<ImageDescriptor, UploadState?>>,
        private var context: Context,
        listener: PhotoActions
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemMover {

    /**
     * Updates the title labels directly on the two holders during a drag, because notifyItemMoved
     * does not rebind them.
     */
    override fun onItemMove(
            firstPosition: Int,
            secondPosition: Int,
            firstHolder: RecyclerView.ViewHolder,
            secondHolder: RecyclerView.ViewHolder) {

        // Only photo cells move, and the target must lie inside the list, so a drop onto an add
        // cell is ignored; with 3 photos, a drop at position 5 fails secondPosition <= 2.
        if (firstHolder is GridViewHolder && secondPosition >= 0 && secondPosition <= items.size - 1) {
            Collections.swap(items, firstPosition, secondPosition)
            notifyItemMoved(firstPosition, secondPosition)

            // Dropping onto position 0 makes the dragged photo the main picture, so the holder it
            // displaced loses its title.
            if (secondPosition == 0) {
                firstHolder.titleView.visibility = View.VISIBLE
                firstHolder.titleView.text = AppContainer.services().labelStore().localize(StringKeys.MainInsertionPicture.key)
                if (secondHolder is GridViewHolder) {
                    secondHolder.titleView.visibility = View.GONE
                }
            } else {
                firstHolder.titleView.visibility = View.GONE
                // Dragging the main picture away from 0 puts secondHolder at 0, so that holder
                // takes the title.
                if (secondHolder is GridViewHolder && firstPosition == 0) {
                    secondHolder.titleView.visibility = View.VISIBLE
                    secondHolder.titleView.text = AppContainer.services().labelStore().localize(StringKeys.MainInsertionPicture.key)
                }
            }
        }
    }

    /**
     * A delegated property cannot have an initializer, so the constructor's listener is assigned
     * in init.
     */
    private var listener: PhotoActions? by weak()

    init {
        this.listener = listener
    }

    // 0: photo cell, 1: add-photo cell
    override fun getItemViewType(position: Int): Int = if (items.size > position) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                // worker may be null; null matches none of the state branches below, so no state
                // views are changed for it.
                val (item, worker) = items[position]
                Glide.with(context)
                        .loadImage(item)
                        .centerCrop()
                        .into((holder as GridViewHolder).imageView)

                val titleView = holder.titleView
                if (position == 0) {
                    titleView.visibility = View.VISIBLE
                    titleView.text = AppContainer.services().labelStore().localize(StringKeys.MainInsertionPicture.key)
                } else {
                    titleView.visibility = View.GONE
                }

                val closerView = holder.closerView
                // adapterPosition is read at click time rather than captured at bind, so after
                // drags the removal still targets the cell's current place.
                closerView.setOnClickListener {
                    listener?.onItemRemoved(holder.adapterPosition)
                }

                // The failed-upload look is a danger-colored overlay with a retry button; tapping
                // retry reports the click and at once whitens the overlay and hides retry, before
                // any new state is bound.
                if (worker is UploadState.Pending) {
                    holder.closerView.visibility = View.GONE
                    holder.progressBar.visibility = View.GONE
                    holder.retryView.visibility = View.VISIBLE
                    holder.overlayView.visibility = View.VISIBLE
                    holder.overlayView.background = ColorDrawable(ContextCompat.getColor(context, R.color.mbd_danger_2))
                    holder.retryView.setOnClickListener {
                        listener?.onItemClicked(holder.adapterPosition)
                        holder.retryView.visibility = View.GONE
                        holder.overlayView.background = ColorDrawable(ContextCompat.getColor(context, R.color.white))
                    }
                } else if (worker is UploadState.Done) {
                    holder.closerView.visibility = View.VISIBLE
                    holder.progressBar.visibility = View.GONE
                    holder.retryView.visibility = View.GONE
                    holder.overlayView.visibility = View.GONE
                } else if (worker is UploadState.Progress) {
                    holder.closerView.visibility = View.GONE
                    holder.progressBar.visibility = View.VISIBLE
                    holder.retryView.visibility = View.GONE
                    holder.overlayView.visibility = View.VISIBLE
                    holder.overlayView.background = ColorDrawable(ContextCompat.getColor(context, R.color.white))
                    // The fraction is truncated to Int, so 42.7 shows as 42.
                    holder.progressBar.progress = worker.fraction.toInt()
                }
            }
            1 -> {
                (holder as LoadMoreViewHolder).iconView.text = if (position == items.size) "+" else ""
                holder.itemView.setOnClickListener { listener?.onAddPhoto() }
            }
        }
    }

    /**
     * The count is ten whatever the number of photos; getItemViewType turns every cell after the
     * photos into an add cell.
     */
    override fun getItemCount(): Int = 10

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any viewType other than 0 builds an add cell.
            0 -> GridViewHolder(GridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> LoadMoreViewHolder(LoadMoreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Holds the views that bind and onItemMove change for one photo cell.
     */
    inner class GridViewHolder(binding: GridItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val titleView: TextView = binding.gridTitle
        val imageView: ImageView = binding.gridImage
        val closerView: ImageView = binding.gridCloser
        val progressBar: ProgressBar = binding.gridProgress
        val retryView: ImageView = binding.gridRetry
        val overlayView: View = binding.gridImageOverlay
    }

    inner class LoadMoreViewHolder(binding: LoadMoreItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val iconView: TextView = binding.loadImageIcon
    }
}
