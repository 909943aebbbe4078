/*
 * An image cell of a form that sizes, places and loads its picture from the key's cell format each
 * time refresh runs. The constructor adds one wrap-sized image view. refresh replaces that view's
 * layout params, sets the container gravity and the image's scale type from the alignment, and
 * loads the format's content URL with Glide. Warnings are ignored and the listener is never called
 * here.
 */
package app.ui

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.livedata.DimensionUtils
import cell.CellStyle
import cell.TextAlignment
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField

internal class ImageWidget(context: Context) : RelativeLayout(context), FormField {
    override var value: FieldValue? = null
    override var listener: FieldListener? = null
    override var key: FieldModel? = null

    private val imageView: ImageView

    init {
        val iv = AppCompatImageView(context)
        iv.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(iv)
        imageView = iv
        applyLayout()
    }

    fun applyLayout() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun showWarning(warning: String) {}

    override fun clearWarning() {}

    override fun refresh() {
        val format = key?.cellFormat()

        // Image sizing
        val style = format?.style
        // A uniform size gives a square of that many dp converted to whole pixels, and
        // width-and-height sets each side. A missing format or any other style falls back to
        // wrapping the image.
        val sizeLayoutParams = when (style) {
            is CellStyle.UniformSize -> {
                val px = DimensionUtils.dpToPx(context, style.size).toInt()
                LayoutParams(px, px)
            }

            is CellStyle.WidthHeightSize -> {
                val w = DimensionUtils.dpToPx(context, style.width).toInt()
                val h = DimensionUtils.dpToPx(context, style.height).toInt()
                LayoutParams(w, h)
            }

            else -> LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        // Margins for that cell
        key?.margins()?.let {
            val left = DimensionUtils.dpToPx(context, it.left).toInt()
            val top = DimensionUtils.dpToPx(context, it.top).toInt()
            val right = DimensionUtils.dpToPx(context, it.right).toInt()
            val bottom = DimensionUtils.dpToPx(context, it.bottom).toInt()

            // Margins go on the image's own new params, which replace the view's params below, so
            // margins from an earlier refresh do not carry over.
            sizeLayoutParams.setMargins(left, top, right, bottom)
        }

        val alignment = format?.alignment
        // Container gravity places the image inside this layout; with no alignment the previous
        // gravity stays.
        alignment?.let { align ->
            gravity = when (align) {
                cell.TextAlignment.Left -> Gravity.START
                cell.TextAlignment.Center -> Gravity.CENTER
                cell.TextAlignment.Right -> Gravity.END
            }
        }

        // Apply layout params
        imageView.layoutParams = sizeLayoutParams

        val url = format?.content
        // A missing content URL shows the placeholder directly; otherwise Glide shows it until the
        // image loads.
        if (url != null) {
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.image_placeholder)
                .into(imageView)
        } else {
            imageView.setImageResource(R.drawable.image_placeholder)
        }

        alignment?.let { align ->
            imageView.scaleType = when (align) {
                cell.TextAlignment.Left -> ImageView.ScaleType.FIT_START
                cell.TextAlignment.Center -> ImageView.ScaleType.FIT_CENTER
                cell.TextAlignment.Right -> ImageView.ScaleType.FIT_END
            }
        }
    }
}
