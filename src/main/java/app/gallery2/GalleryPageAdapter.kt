/*
 * Supplies ViewPager pages, each showing one image from the list loaded with Glide into an
 * inflated gallery layout. The zoom feature flag and the display mode pick the layout, and the
 * mode also picks the image scaling. Loading the page at position 0 records its bitmap in
 * cachedBitmap. Taps on any page are reported by position to the listener.
 */
package app.gallery2

import app.adoption.addScaleTypeListener
import app.adoption.loadImage
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mbdiffusion.agriaffaires.R
import app.comparator.DisplayMode
import core.AppContainer
import app.error.weak
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import features.Feature

class GalleryPageAdapter internal constructor(private var images: List<ImageDescriptor>?, private val mode: DisplayMode?) : PagerAdapter() {
	/**
	 * Stays null until the first image arrives as a bitmap drawable; only the page at position 0
	 * sets it, and a later load of that page replaces it.
	 */
	var cachedBitmap: Bitmap? = null
		private set
	
	interface Listener {
		fun onImageClick(position: Int)
	}
	
	var listener: Listener? by weak()
	
	override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
		if (`object` is View) {
			container.removeView(`object`)
		}
	}
	
	override fun getCount(): Int {
		// A null image list gives zero pages.
		return images?.size ?: 0
	}
	
	// Forces every page to be rebuilt when the data set changes
	override fun getItemPosition(`object`: Any): Int {
		return POSITION_NONE
	}
	
	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		
		// With zoom off, every mode uses gallery_item; with zoom on, only Embedded keeps
		// gallery_item and every other mode, null included, gets gallery_item_zoom.
		val hasZoomFeature = AppContainer.features().isFeatureEnabled(Feature.GalleryZoomable)
		val view: View = if (hasZoomFeature) {
			val inflater = LayoutInflater.from(container.context)
			val layout = if (mode == DisplayMode.Embedded) R.layout.gallery_item else R.layout.gallery_item_zoom
			inflater.inflate(layout, container, false)
		} else {
			LayoutInflater.from(container.context).inflate(R.layout.gallery_item, container, false)
		}
		
		val imageView = view.findViewById<ImageView>(R.id.galleryImage)!!
		images?.let {
			val glide = Glide.with(container.context).loadImage(it[position])
			if (position == 0) {
				// Keeps the first image's bitmap once it has loaded
				glide.listener(object : RequestListener<Drawable> {
					override fun onResourceReady(
						resource: Drawable,
						model: Any,
						target: Target<Drawable>?,
						dataSource: DataSource,
						isFirstResource: Boolean
					): Boolean {
						if (resource is BitmapDrawable) {
							if (resource.bitmap != null) cachedBitmap = resource.bitmap
						}
						// Returning false lets Glide still put the drawable into the image view
						// itself.
						return false
					}
					
					override fun onLoadFailed(
						error: GlideException?,
						model: Any?,
						target: Target<Drawable>,
						isFirstResource: Boolean
					): Boolean {
						return false
					}
				})
			}
			// A null mode leaves the layout's own scale type on the image view.
			when(mode) {
				DisplayMode.Fullscreen -> imageView.scaleType = ImageView.ScaleType.FIT_CENTER
				DisplayMode.Embedded -> glide.addScaleTypeListener()
				else -> {}
			}
			
			glide.into(imageView)
		}
		
		// The listener is read at tap time, so one set after the page was built still receives the
		// click.
		view.setOnClickListener { listener?.onImageClick(position) }
		container.addView(view)
		
		return view
	}
	
	override fun isViewFromObject(view: View, `object`: Any): Boolean {
		return view == `object`
	}
}
