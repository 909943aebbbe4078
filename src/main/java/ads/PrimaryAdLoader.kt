package ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat

/**
 * Loads one banner for a server ad format into a Google Mobile Ads AdView. The view exists from
 * the first load on; isReady tells whether it holds an ad.
 */
class PrimaryAdLoader {
    var adView: AdView? = null
        private set

    var isReady: Boolean = false
        private set

    private var request: AdRequest? = null

    /** Completion runs once the load ends, with the SDK's error when no ad came. */
    fun load(format: ModelAdServerFormat, context: Context, completion: (LoadAdError?) -> Unit) {
        val view = AdView(context)
        view.setAdUnitId(format.adUnitId)
        format.adSizes().firstOrNull()?.let { view.setAdSize(it) }
        view.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                isReady = true
                completion(null)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                isReady = false
                completion(error)
            }
        })
        adView = view
        request = format.toAdRequest().also { view.loadAd(it) }
    }

    /** Asks the ad server again for the format last loaded. */
    fun refresh() {
        val view = adView ?: return
        request?.let { view.loadAd(it) }
    }

    fun stop() {
        adView?.destroy()
        adView = null
        request = null
        isReady = false
    }
}

/** The request for this format, carrying its custom targeting. */
internal fun ModelAdServerFormat.toAdRequest(): AdRequest =
    AdRequest.Builder().apply {
        customTarget?.forEach { (key, value) -> addCustomTargeting(key, value) }
    }.build()

/** The banner sizes the format names, e.g. "320x50,300x250". */
internal fun ModelAdServerFormat.adSizes(): List<AdSize> =
    Regex("(\\d+)x(\\d+)").findAll(formatSizes.orEmpty())
        .map { AdSize(it.groupValues[1].toInt(), it.groupValues[2].toInt()) }
        .toList()
