package adloader

import ads.toAdRequest
import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Loads one interstitial for a server ad format. */
object InterstitialLoader {
    /** The ad, or null when the ad server had none to give. */
    suspend fun load(format: ModelAdServerFormat, activity: Activity): InterstitialAd? =
        suspendCancellableCoroutine { cont ->
            InterstitialAd.load(activity, format.adUnitId, format.toAdRequest(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    if (cont.isActive) cont.resume(ad)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    if (cont.isActive) cont.resume(null)
                }
            })
        }
}
