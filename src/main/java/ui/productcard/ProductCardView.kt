/*
 * Custom card view that shows a listing's title, price, image and favorite state from a
 * ProductCardUiModel. Construction applies a white background and binds the empty model. After
 * that, bind can be called again with each new model, replacing the texts, image and click
 * listeners. Click listeners pass the view itself, so the caller can tell which card was tapped.
 */
package ui.productcard

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.adoption.addScaleTypeListener
import app.adoption.loadImage
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import ui.binding.ProductCardBinding

/**
 * This a container holding the information needed to display a Product Card
 */
class ProductCardView(context: Context) : ConstraintLayout(context) {

    /**
     * The two-argument inflate places the layout's children into this view.
     */
    private val binding = ProductCardBinding.inflate(LayoutInflater.from(context), this)

    var price: String
        get() = binding.price.text.toString()
        /**
         * Private, so the texts change only through bind.
         */
        private set(value) {
            binding.price.text = value
        }

    var title: String
        get() = binding.title.text.toString()
        private set(value) {
            binding.title.text = value
        }

    init {
        setup(ProductCardUiModel.empty())
    }

    private fun loadImage(imageDescriptor: ImageDescriptor) {
        Glide.with(context)
            .loadImage(imageDescriptor)
            .addScaleTypeListener()
            .into(binding.image)
    }

    private fun setup(uiModel: ProductCardUiModel) {
        setBackgroundColor(ContextCompat.getColor(context, com.mbdiffusion.agriaffaires.R.color.white))
        bind(uiModel, null)
    }

    fun bind(uiModel: ProductCardUiModel, listener: ProductCardListener?) {
        title = uiModel.title
        price = uiModel.price

        // A null listener leaves both clicks as no-ops.
        binding.card.setOnClickListener { listener?.onCardClicked(this) }
        binding.favoriteButton.setOnClickListener { listener?.onFavoriteClicked(this) }

        if (uiModel.image == null) {
            // Clearing cancels any earlier Glide load into this ImageView, so it cannot replace
            // the placeholder later. CENTER undoes any scale type left over from a previous image.
            Glide.with(context).clear(binding.image)
            binding.image.scaleType = ImageView.ScaleType.CENTER
            binding.image.setImageResource(R.drawable.placeholder)
        } else {
            loadImage(uiModel.image)
        }

        // The favorite flag picks the favorite button's background drawable.
        val drawable = if (uiModel.favorite) {
            R.drawable.ic_close
        } else {
            R.drawable.ic_favorite_bold
        }

        binding.favoriteButton.background = ContextCompat.getDrawable(context, drawable)
    }
}
