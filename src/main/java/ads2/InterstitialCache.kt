/*
 * Holds at most one interstitial ad, only for the key PubController_MAIN_INTERSTITIAL, and hands
 * it out as a flow. loadAd completes the shared deferred; the flow from getInterstitial waits for
 * the use case's signal and then for that ad, so callers may collect before or after loading
 * finishes.
 */
package ads2

import adloader.InterstitialLoader
import android.app.Activity
import app.domain.DebouncedSearch
import com.google.android.gms.ads.interstitial.InterstitialAd
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class InterstitialCache(private val showInterstitialUseCase: DebouncedSearch) {
    private val adDeferred = CompletableDeferred<InterstitialAd>()

    private val adStateFlow: Flow<InterstitialAd> = flow {
        showInterstitialUseCase.signal.await()
        emit(adDeferred.await())
    }

    suspend fun loadAd(key: String, format: ModelAdServerFormat, activity: Activity) {
        val ad = try {
            InterstitialLoader.load(format, activity) as? InterstitialAd
        } catch (ex: Exception) {
            null
        }
        // complete has no effect once the deferred is completed, so only the first successful load
        // for this key is kept.
        if (ad != null && key == "PubController_MAIN_INTERSTITIAL") {
            adDeferred.complete(ad)
        }
    }

    fun getInterstitial(key: String) = if (key == "PubController_MAIN_INTERSTITIAL") {
        adStateFlow
    } else {
        throw Error("Interstitial with key not available: $key")
    }
}
