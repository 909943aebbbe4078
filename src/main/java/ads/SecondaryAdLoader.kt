package ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat

/** Loads one native ad for a server ad format; isReady tells whether it came. */
class SecondaryAdLoader {
    var nativeAd: NativeAd? = null
        private set

    val isReady: Boolean get() = nativeAd != null

    private var adLoader: AdLoader? = null
    private var request: AdRequest? = null

    /** Completion runs once the load ends, with the SDK's error when no ad came. */
    fun load(format: ModelAdServerFormat, context: Context, completion: (LoadAdError?) -> Unit) {
        val loader = AdLoader.Builder(context, format.adUnitId)
            .forNativeAd { ad ->
                nativeAd?.destroy()
                nativeAd = ad
                completion(null)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    completion(error)
                }
            })
            .build()
        adLoader = loader
        request = format.toAdRequest().also { loader.loadAd(it) }
    }

    /** Asks the ad server again for the format last loaded. */
    fun refresh() {
        val loader = adLoader ?: return
        request?.let { loader.loadAd(it) }
    }

    fun stop() {
        adLoader = null
        request = null
        nativeAd?.destroy()
        nativeAd = null
    }
}
