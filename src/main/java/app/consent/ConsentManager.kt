/*
 * Wraps the Didomi consent SDK in a singleton that also listens to SDK events. initialize
 * registers this object with the SDK, and the first ready event completes a one-shot deferred.
 * checkConsent and showPreferences await that deferred before they touch the SDK, so they stay
 * suspended until ready arrives after initialize. Ready and consent events are both forwarded to a
 * weakly held listener so it can resync analytics. SDK exceptions are either logged or turned into
 * false.
 */
package app.consent

import base.ActivityHost
import android.app.Application
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.error.weak
import app.events.ConsentEvent
import app.events.EmptyEventListener
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.ReadyEvent
import kotlinx.coroutines.CompletableDeferred

object ConsentManager : EmptyEventListener() {

	/**
	 * Each entry carries the identifier that isVendorEnabled passes to the SDK's per-vendor
	 * consent lookup.
	 */
	enum class Vendor(val vendorId: String) {
		MbDiffusion("c:mbdiffusi-EgiQDydg"),
		GoogleFirebase("c:googlefir-zh67a9tC"),
		GoogleAnalytics("c:googleana-prpQE2Vw"),
		AtInternet("c:atinterne-KTrfFED9"),
		GoogleIab("google")
	}

	private var apiKey = "YOUR_DIDOMI_API_KEY"
	var listener: ConsentListener? by weak()
	/**
	 * Completing the deferred a second time has no effect, and once it is complete every later
	 * await returns at once.
	 */
	private val eventChannel = CompletableDeferred<Unit>()

	fun initialize(apiKey: String = this.apiKey, application: Application) {
		try {
			val config = DidomiInitializeParameters(apiKey, null, null, null, false)
			Didomi.getInstance().initialize(application, config)
			Didomi.getInstance().addEventListener(this)
		} catch (error: Throwable) {
			Log.e("ConsentManagement", "Failed to initialize", error)
		}
	}

	private fun notifyListener() {
		listener?.syncUserAnalytics()
	}

	fun checkConsent(activity: ActivityHost, completion: (hasConsent: Boolean) -> Unit) {
		activity.lifecycleScope.launchWhenStarted {
			// Suspends until the first SDK event has been received
			eventChannel.await()
			val canCheckConsent = try {
				var result = false
				// completion gets true only when a notice was shown; it gets false when no
				// collection is needed or the SDK threw.
				if (Didomi.getInstance().shouldConsentBeCollected()) {
					Didomi.getInstance().showNotice(activity)
					result = true
				}
				result
			} catch (exception: Exception) {
				false
			}
			completion.invoke(canCheckConsent)
		}
	}

	fun showPreferences(activity: ActivityHost) {
		activity.lifecycleScope.launchWhenStarted {
			eventChannel.await()
			try {
				Didomi.getInstance().showPreferences(activity)
			} catch (exception: Exception) {
				Log.e("ConsentManagement", "Failed to show preferences", exception)
			}
		}
	}

	fun isVendorEnabled(vendor: Vendor) = try {
		// A null or false status yields false.
		Didomi.getInstance().getUserConsentStatusForVendor(vendor.vendorId) == true
	} catch (exception: Exception) {
		false
	}

	override fun onConsent(event: ConsentEvent?) {
		super.onConsent(event)
		notifyListener()
	}

	override fun ready(event: ReadyEvent) {
		super.ready(event)
		eventChannel.complete(Unit)
		notifyListener()
	}

}
