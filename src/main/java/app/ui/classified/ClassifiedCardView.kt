/*
 * A card view that inflates ClassifiedCardBinding into itself and fills it from a
 * ClassifiedCardUiModel. The init block binds the empty model, so a fresh card shows "N/A" and the
 * placeholder image.
 */
package app.ui.classified

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.adoption.loadImage
import com.bumptech.glide.RequestManager
import com.mbdiffusion.agriaffaires.R
import ui.binding.ClassifiedCardBinding

class ClassifiedCardView(context: Context): ConstraintLayout(context) {

    val binding = ClassifiedCardBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        bindModel(
            model = ClassifiedCardUiModel.empty(),
            requestManager = null
        )
    }

    fun bindModel(
        model: ClassifiedCardUiModel,
        requestManager: RequestManager?
    ) {
        binding.title.text = model.title
        binding.location.text = model.location
        binding.priceLabel.text = model.price
        binding.imageCount.text = model.imageCount.toString()

        binding.priceLabel.isVisible = model.price != null
        // The image count badge is hidden when there are zero images.
        binding.numberImagesContainer.isVisible = model.imageCount > 0

        // The Glide chain runs only when both the descriptor and the requestManager are non-null.
        // Otherwise target stays null and the placeholder is set directly, which also clears an
        // image left over from an earlier binding.
        val imageLoadResult = model.imageDescriptor?.let {
            requestManager?.loadImage(it)
        }
        val requestBuilder = imageLoadResult?.placeholder(R.drawable.placeholder)
        val target = requestBuilder?.into(binding.imageView)

        if (target == null)
            binding.imageView.setImageResource(R.drawable.placeholder)
    }
}
