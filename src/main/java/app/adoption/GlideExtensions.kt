/*
 * Provides Glide helpers for building drawable requests. loadImage picks the load overload that
 * fits each kind of ImageDescriptor. loadUrl loads a plain string. addScaleTypeListener attaches a
 * listener that sets the target ImageView's scale type from the image's shape once it is ready.
 * Both listener callbacks return false, so Glide still handles failures and puts the image into
 * the view itself.
 */
package app.adoption

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import eu.fenrifen.mbd.backend.models.ImageDescriptor

fun RequestBuilder<Drawable>.addScaleTypeListener(): RequestBuilder<Drawable> {
    return this.addListener(object: RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            val height = resource?.intrinsicHeight
            val width = resource?.intrinsicWidth
            // If the target is not an ImageViewTarget, the cast yields null and the safe calls
            // below skip the scale change.
            val viewTarget = target as? ImageViewTarget<*>

            // Every delivered resource sets the scale type; a null resource changes nothing.
            if (height != null && width != null) {
                // Portrait images fit, landscape and square images are cropped
                if (height > width) {
                    // For example, a 600×800 image has height greater than width and gets
                    // FIT_CENTER, while an 800×800 image gets CENTER_CROP.
                    viewTarget?.view?.scaleType = ImageView.ScaleType.FIT_CENTER
                } else {
                    viewTarget?.view?.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
            return false
        }
    })
}

/**
 * The when is an expression with no else, so it must cover every descriptor kind; a URL is passed
 * as its external string form.
 */
fun RequestManager.loadImage(descriptor: ImageDescriptor): RequestBuilder<Drawable> {
    return when(descriptor) {
        is ImageDescriptor.IntDescriptor -> this.load(descriptor.getValue())
        is ImageDescriptor.UrlDescriptor -> this.load(descriptor.getUrl().toExternalForm())
        is ImageDescriptor.UriDescriptor -> this.load(descriptor.getUri())
    }
}

fun RequestManager.loadUrl(url: String): RequestBuilder<Drawable> {
    return this.load(url)
}
