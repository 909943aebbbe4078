/*
 * Shows a strip of image thumbnails, each loaded through Glide's loadImage extension and
 * center-cropped. Any URI-backed image whose URI appears in failedImages is tinted with a red
 * multiply filter. The item count follows images only; failedImages is checked on every bind by
 * URI equality.
 */
package app.insertion

import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adoption.loadImage
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import ui.binding.PhotoInsertionItemBinding

class ImageThumbnailAdapter(
        private var images: List<ImageDescriptor>,
        private var failedImages: List<Uri>
) : RecyclerView.Adapter<ImageThumbnailAdapter.ImageViewHolder>() {

    inner class ImageViewHolder(binding: PhotoInsertionItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val imageView: ImageView = binding.photoImageView
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = images[position]
        Glide.with(holder.itemView.context)
                .loadImage(image)
                .centerCrop()
                .into(holder.imageView)
        // Only URI descriptors can match a failed entry; any other descriptor kind always takes
        // the else branch.
        if (image is ImageDescriptor.UriDescriptor && failedImages.contains(image.getUri())) {
            holder.imageView.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.mbd_danger_2_alpha_50), PorterDuff.Mode.MULTIPLY)
        } else {
            // Holders are recycled, so a view tinted for a failed image would keep the red filter
            // when rebound to a good one unless it is cleared here.
            holder.imageView.clearColorFilter()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder = ImageViewHolder(
            PhotoInsertionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun getItemCount(): Int = images.size
}
