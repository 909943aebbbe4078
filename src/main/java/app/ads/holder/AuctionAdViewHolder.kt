/*
 * Wraps one auction ad row for a RecyclerView, built from either a compact item binding or a card
 * cell binding. Each secondary constructor passes the binding's root to the primary constructor
 * and then maps that layout's widgets onto the same set of lateinit fields. An adapter can
 * therefore bind both layouts through this one type. The read-only aliases below return those same
 * view objects on every call.
 */
package app.ads.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ui.binding.AuctionCardCellBinding
import ui.binding.AuctionItemCompactBinding

/**
 * The primary constructor sets none of the lateinit fields, and reading one on a holder built that
 * way throws UninitializedPropertyAccessException, so build it through one of the binding
 * constructors.
 */
class AuctionAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Both secondary constructors assign every one of these thirteen fields. numberOfImagesView,
     * viewBottom and viewTop have no short alias, so callers read them directly.
     */
    lateinit var numberOfImagesView: View
    lateinit var adPhoto: ImageView
    lateinit var adCategory: TextView
    lateinit var adTitle: TextView
    lateinit var adDetail: TextView
    lateinit var adPrice: TextView
    lateinit var adLocation: TextView
    lateinit var adFavorite: ImageButton
    lateinit var adPriceContainer: View
    lateinit var adNumberPhotos: TextView
    lateinit var viewBottom: View
    lateinit var viewTop: View
    lateinit var adConstraintLayout: ConstraintLayout


    // The results adapter reads the fields under these shorter names.
    val title get() = adTitle
    val detail get() = adDetail
    val category get() = adCategory
    val location get() = adLocation
    val numberPhotos get() = adNumberPhotos
    val price get() = adPrice
    val photo get() = adPhoto
    val constraintLayout get() = adConstraintLayout
    val favoriteButton get() = adFavorite
    val priceContainer get() = adPriceContainer

    constructor(itemBinding: AuctionItemCompactBinding) : this(view = itemBinding.root) {
        adPhoto = itemBinding.ivAdAuction
        adTitle = itemBinding.tvAdTitleAuction
        adDetail = itemBinding.tvAdDetailAuction
        adCategory = itemBinding.tvCategoryAuction
        adLocation = itemBinding.tvLocationAuction
        adPrice = itemBinding.tvPriceAuction
        adPriceContainer = itemBinding.constraintLayout5
        adNumberPhotos = itemBinding.tvNumberImagesAuction
        adFavorite = itemBinding.btnFavoriteAuction
        viewTop = itemBinding.viewTopAuction
        viewBottom = itemBinding.viewBottomAuction
        adConstraintLayout = itemBinding.clAuction
        numberOfImagesView = itemBinding.clImagesNumberAuction
    }

    /**
     * The card layout names its widgets differently: for example, topDivider and bottomDivider
     * become viewTop and viewBottom, and contentLayout serves as the price container.
     */
    constructor(itemBinding: AuctionCardCellBinding) : this(view = itemBinding.root) {
        adPhoto = itemBinding.adImage
        adTitle = itemBinding.adTitle
        adDetail = itemBinding.adDetail
        adCategory = itemBinding.category
        adLocation = itemBinding.location
        adPrice = itemBinding.price
        adPriceContainer = itemBinding.contentLayout
        adNumberPhotos = itemBinding.numberImages
        adFavorite = itemBinding.favoriteButton
        viewTop = itemBinding.topDivider
        viewBottom = itemBinding.bottomDivider
        adConstraintLayout = itemBinding.cardLayout
        numberOfImagesView = itemBinding.imagesNumberLayout
    }
}
