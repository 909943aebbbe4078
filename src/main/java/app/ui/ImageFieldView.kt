/*
 * Shows an image and a title as one form row. Refresh passes the URL taken from the current value
 * to Glide, falls back to a bundled placeholder when there is no URL, and then sets the title from
 * the key. Warnings do nothing and the listener is never called.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.adoption.loadUrl
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import ui.binding.ImageFieldBinding

class ImageFieldView(context: Context) : ConstraintLayout(context), FormField {

    private val binding by lazy {
        ImageFieldBinding.inflate(LayoutInflater.from(context), this)
    }

    override var value: FieldValue? = null
    override var listener: FieldListener? = null
    override var key: FieldModel? = null

    init {
        initViews()
    }

    private fun loadImage(url: String?) {
        // The let block runs only for a non-null URL and yields the target returned by into, so
        // target is null exactly when the URL is null.
        val target = url?.let {
            Glide.with(context).loadUrl(url).centerCrop().into(
                binding.ivImage
            )
        }
        // Without a URL a centered placeholder is shown instead
        if(target == null) {
            binding.ivImage.scaleType = ImageView.ScaleType.CENTER
            Glide.with(context).load(R.drawable.no_image).into(
                binding.ivImage
            )
        }
    }

    fun initViews() {
        this@ImageFieldView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )
    }

    /**
     * Errors have no visual state in this field, so showWarning and clearWarning do nothing.
     */
    override fun showWarning(warning: String) {
    }

    override fun refresh() {
        loadImage(value?.imageUrl())
        key?.title()?.let {
            // With no key or no title, the previous title text stays as it was.
            binding.tvTitle.text = it.capitalize()
        }
    }

    override fun clearWarning() {
    }
}
