package app.ads.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ItemParallaxAdBinding
import ui.binding.ItemParallaxAdSmallBinding

/**
 * Only the binding constructors assign the fields.
 */
class ParallaxAdViewHolder(view : View) : RecyclerView.ViewHolder(view) {

    lateinit var parallaxImageView : ImageView
    lateinit var parallaxBanner : FrameLayout
    /** The layer shown behind the banner, read by the results adapter under this name. */
    val parallaxContent get() = parallaxImageView

    constructor(itemBinding: ItemParallaxAdBinding) : this(itemBinding.root) {
        this.parallaxBanner = itemBinding.parallaxBanner
        this.parallaxImageView = itemBinding.parallaxImageView
    }

    constructor(itemBinding: ItemParallaxAdSmallBinding) : this(itemBinding.root) {
        this.parallaxBanner = itemBinding.parallaxBanner
        this.parallaxImageView = itemBinding.parallaxImageView
    }

    /**
     * addView() throws IllegalStateException if pubView still has a parent. Clearing that parent
     * also removes all of its other children.
     */
    fun attachPubView(pubView : View){
        // Clear the view's previous parent before adding it to the banner
        (pubView.parent as? ViewGroup)?.removeAllViews()
        parallaxBanner.addView(pubView)
    }
}
