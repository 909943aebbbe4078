/*
 * A ConstraintLayout that renders a classified ad header from a ClassifiedItem. It shows the id,
 * an optional type image loaded with Glide, an optional title, an optional struck-through price
 * that reports clicks to listener, and a row of tinted option icons. bind rebuilds everything and
 * can be repeated, because it clears the icon row before adding new icons. Icon size and spacing
 * come from two lazily computed pixel values.
 */
package eu.fenrifen.mbd.components.adheader

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import app.adoption.loadImage
import app.classified.AdListener
import app.classified.ClassifiedItem
import app.error.weak
import app.livedata.setStrikeThrough
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import ui.binding.AdHeaderComponentBinding

class MBDAdHeaderComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var _binding: AdHeaderComponentBinding? = AdHeaderComponentBinding.inflate(LayoutInflater.from(context), this@MBDAdHeaderComponent)
    private val binding get() = _binding!!
    /**
     * Both pixel values are computed on first access, then reused by every later bind.
     */
    private val optionImageSizeLazy = lazy(OptionImageSizeFunction(this))
    private val optionImageSpacingLazy = lazy(OptionImageSpacingFunction(this))
    private val optionImageSizePx get() = optionImageSizeLazy.value
    private val optionImageSpacingPx get() = optionImageSpacingLazy.value

    var listener: AdListener? by weak()

    fun bind(uiModel: ClassifiedItem) {
        binding.adId.text = uiModel.id

        // Visibility uses the same null check as the load, so a missing image hides the view and
        // nothing is loaded.
        binding.adTypeImage.isVisible = uiModel.image != null
        uiModel.image?.let { item ->
            val requestManager = Glide.with(context)
            requestManager.loadImage(item).into(binding.adTypeImage)
        }

        uiModel.title?.let { item ->
            binding.adTitle.isVisible = true
            binding.adTitle.text = item
        } ?: kotlin.run {
            binding.adTitle.isVisible = false
        }

        uiModel.price?.let {
            binding.adFinance.isVisible = true
            binding.adFinance.text = it
            binding.adFinance.setStrikeThrough()
            // listener is read when the click happens, so a listener set after bind still receives
            // it.
            binding.adFinance.setOnClickListener {
                listener?.onFinanceClicked(uiModel.location)
            }
        } ?: kotlin.run {

            binding.adFinance.isVisible = false
        }

        // Clearing first stops repeated bind calls from stacking icons left by earlier models.
        binding.options.removeAllViews()

        val views = uiModel.options?.map { item ->
            val colorRes = item.color?.colorRes ?: R.color.ad_state_grey
            val piicto = item.picto?.let { icon ->
                val iconRes = icon.iconRes
                AppCompatImageView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(optionImageSizePx, optionImageSizePx)
                    setImageResource(iconRes)
                    ImageViewCompat.setImageTintList(
                            this,
                            ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
                    )
                }
            }
            piicto
        }?.filterNotNull().orEmpty()


        val viewDrawableList = views.mapIndexed { index, view ->
            binding.options.addView(view)
            view
        }

        // Every icon after the first gets a left margin to space the options apart
        if (viewDrawableList.size > 1) {
            viewDrawableList.forEachIndexed { index, view ->
                if (index > 0) {
                    (view.layoutParams as? LinearLayout.LayoutParams)?.setMargins(optionImageSpacingPx, 0, 0, 0)
                }
            }
        }
        // The row is hidden whenever no option produced an icon.
        binding.options.isVisible = binding.options.childCount > 0
    }

    init {
        // An empty item is bound at construction so that the view starts from a known state before
        // the first real bind.
        setup(ClassifiedItem.empty())
    }

    private fun setup(uiModel: ClassifiedItem) {
        bind(uiModel)
    }

    companion object {
    }
}
