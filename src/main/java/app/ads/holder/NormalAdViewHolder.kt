/*
 * Holds one listing ad cell in a RecyclerView list, built from either a regular or a small item
 * layout. Both secondary constructors copy the same set of views from their binding into public
 * lateinit fields. Code outside the holder can therefore fill the cell the same way whichever
 * layout was inflated. The holder sets no content itself: the caller writes the title, prices,
 * photo and favorite state through these fields.
 */
package app.ads.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ItemAdNormalBinding
import ui.binding.ItemAdNormalSmallBinding

/**
 * Only the two binding constructors assign the fields. A holder made from the primary constructor
 * alone throws the first time any of them is read.
 */
class NormalAdViewHolder(view : View) : RecyclerView.ViewHolder(view) {

    lateinit var adPhoto : ImageView
    lateinit var adTitle : TextView
    lateinit var adDetail : TextView
    lateinit var adCategory : TextView
    lateinit var adLocation : TextView
    lateinit var adPriceRental : TextView
    lateinit var adPrice : TextView
    lateinit var adNumberPhotos : TextView
    lateinit var adFavorite : ImageButton
    lateinit var viewPriceRental : ConstraintLayout
    lateinit var viewTop : View
    lateinit var viewBottom : View
    lateinit var adConstraintLayout : ConstraintLayout
    lateinit var numberOfImagesView : View

    constructor(itemBinding: ItemAdNormalBinding) : this (itemBinding.root) {
        this.adPhoto = itemBinding.ivAdNormal
        this.adTitle = itemBinding.tvAdTitleNormal
        this.adDetail = itemBinding.tvAdDetailNormal
        this.adCategory = itemBinding.tvCategoryNormal
        this.adLocation = itemBinding.tvLocationNormal
        this.adPriceRental = itemBinding.tvPriceHourNormal
        this.adPrice = itemBinding.tvPriceNormal
        this.adNumberPhotos = itemBinding.tvNumberImagesNormal
        this.adFavorite = itemBinding.btnFavoriteNormal
        this.viewPriceRental = itemBinding.clPriceRental
        this.viewTop = itemBinding.viewTopNormal
        this.viewBottom = itemBinding.viewBottomNormal
        this.adConstraintLayout = itemBinding.clNormal
        this.numberOfImagesView = itemBinding.clImagesNumberNormal
    }

    /**
     * Maps the small layout's views onto the same fields. Its binding uses the same view names as
     * the regular layout.
     */
    constructor(itemBinding: ItemAdNormalSmallBinding) : this (itemBinding.root) {
        this.adPhoto = itemBinding.ivAdNormal
        this.adTitle = itemBinding.tvAdTitleNormal
        this.adDetail = itemBinding.tvAdDetailNormal
        this.adCategory = itemBinding.tvCategoryNormal
        this.adLocation = itemBinding.tvLocationNormal
        this.adPriceRental = itemBinding.tvPriceHourNormal
        this.adPrice = itemBinding.tvPriceNormal
        this.adNumberPhotos = itemBinding.tvNumberImagesNormal
        this.adFavorite = itemBinding.btnFavoriteNormal
        this.viewPriceRental = itemBinding.clPriceRental
        this.viewTop = itemBinding.viewTopNormal
        this.viewBottom = itemBinding.viewBottomNormal
        this.adConstraintLayout = itemBinding.clNormal
        this.numberOfImagesView = itemBinding.clImagesNumberNormal
    }
}
