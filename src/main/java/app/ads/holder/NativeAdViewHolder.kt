/*
 * Holds one native ad cell in a RecyclerView list and shows a Google Mobile Ads NativeAd in it,
 * using either of two item layouts. Each secondary constructor copies its binding's views into
 * private fields, then registers them with the NativeAdView as headline, body, call-to-action,
 * advertiser and media views. bindNativeAd writes the ad's texts and media into those same views
 * and only then attaches the ad to the container, so a holder is built once and can be bound again
 * for each recycled position.
 */
package app.ads.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ItemNativeAdBinding
import ui.binding.NativeListCellBinding

class NativeAdViewHolder(view : View) : RecyclerView.ViewHolder(view) {
    private lateinit var adPhoto : MediaView
    private lateinit var adTitle : TextView
    private lateinit var adDetail : TextView
    private lateinit var adCategory : TextView
    private lateinit var adLink : TextView
    /**
     * Public handle to the same NativeAdView object as nativeAdContainer, typed as a plain
     * ViewGroup for callers.
     */
    lateinit var nativeAdLayout : ViewGroup
    private lateinit var nativeAdContainer : NativeAdView

    constructor(itemBinding: ItemNativeAdBinding) : this(itemBinding.root) {
        this.nativeAdContainer = itemBinding.nativeAdContainer
        this.nativeAdLayout = nativeAdContainer
        this.adPhoto = itemBinding.ivAdNative
        this.adTitle = itemBinding.tvAdTitleNative
        this.adDetail = itemBinding.tvAdDetailNative
        this.adCategory = itemBinding.tvCategoryNative
        this.adLink = itemBinding.tvFindUsNative

        // Must come after every field is set, because reading a lateinit field before it is
        // assigned throws.
        setAdViews()
    }

    constructor(itemBinding: NativeListCellBinding) : this(itemBinding.root) {
        this.nativeAdContainer = itemBinding.nativeAdView
        this.nativeAdLayout = nativeAdContainer
        this.adPhoto = itemBinding.mediaView
        this.adTitle = itemBinding.adTitle
        this.adDetail = itemBinding.adDetail
        this.adCategory = itemBinding.category
        this.adLink = itemBinding.findUs

        setAdViews()
    }

    private fun setAdViews() {
        nativeAdContainer.headlineView = adTitle
        nativeAdContainer.bodyView = adDetail
        nativeAdContainer.callToActionView = adLink
        nativeAdContainer.advertiserView = adCategory
        nativeAdContainer.mediaView = adPhoto
    }

    private fun fillAdContent(ad : NativeAd) {
        adTitle.text = ad.headline
        adDetail.text = ad.body
        adLink.text = ad.callToAction
        adCategory.text = ad.advertiser

        adPhoto.setMediaContent(ad.mediaContent)
    }

    fun bindNativeAd(nativeAd : NativeAd) {
        fillAdContent(nativeAd)
        nativeAdContainer.setNativeAd(nativeAd)
    }
}
