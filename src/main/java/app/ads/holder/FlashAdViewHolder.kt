/*
 * Wraps one flash-sale ad row for a RecyclerView, built from either a compact or a full flash item
 * binding. Both secondary constructors read identically named properties from their binding, so
 * the two layouts share widget ids and fill the same lateinit fields. Besides the fields of an
 * ordinary ad, the holder keeps the previous price, the time-left text and a nullable Timer slot
 * for the countdown.
 */
package app.ads.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ui.binding.FlashItemBinding
import ui.binding.FlashItemCompactBinding

/**
 * ViewHolder to hold a Flash Ad, built from either of its item layouts.
 *
 */
class FlashAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The primary constructor sets none of these fields, so holders must come from one of the
     * binding constructors, or field reads throw UninitializedPropertyAccessException.
     */
    lateinit var adPhoto: ImageView
    lateinit var adTitle: TextView
    lateinit var adDetail: TextView
    lateinit var adCategory: TextView
    lateinit var adLocation: TextView
    lateinit var adPrice: TextView

    // Only used by FlashAd
    lateinit var adPreviousPrice: TextView
    lateinit var adTimeLeft: TextView

    /** The countdown ticking for the ad bound now; cancelled when the holder is bound again. */
    var countdown: java.util.Timer? = null

    lateinit var adNumberPhotos: TextView
    lateinit var adFavorite: ImageButton
    lateinit var viewBottom: View
    lateinit var viewTop: View
    lateinit var adConstraintLayout: ConstraintLayout
    lateinit var numberOfImagesView: View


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
    /**
     * previousPrice and timeLeft alias the flash-only fields. numberOfImagesView, viewTop and
     * viewBottom have no alias.
     */
    val previousPrice get() = adPreviousPrice
    val timeLeft get() = adTimeLeft

    /**
     * The compact layout's root becomes itemView, and all fourteen view fields are assigned here,
     * none of them optional.
     */
    constructor(itemBinding: FlashItemCompactBinding) : this(view = itemBinding.root) {
        adPhoto = itemBinding.ivAdFlash
        adTitle = itemBinding.tvAdTitleFlash
        adDetail = itemBinding.tvAdDetailFlash
        adCategory = itemBinding.tvCategoryFlash
        adLocation = itemBinding.tvLocationFlash
        adPrice = itemBinding.tvPriceFlash
        adPreviousPrice = itemBinding.tvPreviousPriceFlash
        adTimeLeft = itemBinding.tvTimeLeftFlash
        adNumberPhotos = itemBinding.tvNumberImagesFlash
        adFavorite = itemBinding.btnFavoriteFlash
        viewTop = itemBinding.viewTop
        viewBottom = itemBinding.viewBottom
        adConstraintLayout = itemBinding.clVenteflash
        numberOfImagesView = itemBinding.clImagesNumberFlash
    }

    /**
     * This maps the full layout the same way, and neither constructor touches countdown, so it
     * starts as null.
     */
    constructor(itemBinding: FlashItemBinding) : this(view = itemBinding.root) {
        adPhoto = itemBinding.ivAdFlash
        adTitle = itemBinding.tvAdTitleFlash
        adDetail = itemBinding.tvAdDetailFlash
        adCategory = itemBinding.tvCategoryFlash
        adLocation = itemBinding.tvLocationFlash
        adPrice = itemBinding.tvPriceFlash
        adPreviousPrice = itemBinding.tvPreviousPriceFlash
        adTimeLeft = itemBinding.tvTimeLeftFlash
        adNumberPhotos = itemBinding.tvNumberImagesFlash
        adFavorite = itemBinding.btnFavoriteFlash
        viewTop = itemBinding.viewTop
        viewBottom = itemBinding.viewBottom
        adConstraintLayout = itemBinding.clVenteflash
        numberOfImagesView = itemBinding.clImagesNumberFlash
    }
}
