package app.consent

import activity.ActivityHost
import android.app.Application
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.error.propertyDelegate
import app.events.ActionEvent
import app.events.EmptyEventListener
import app.events.ErrorEvent
import concurrency.Completable
import concurrency.completable
import io.didomi.sdk.Didomi
import io.didomi.sdk.o0_2

object ConsentManager : EmptyEventListener() {

	enum class Vendor(val vendorId: String) {
		MbDiffusion("c:mbdiffusi-EgiQDydg"),
		GoogleFirebase("c:googlefir-zh67a9tC"),
		GoogleAnalytics("c:googleana-prpQE2Vw"),
		AtInternet("c:atinterne-KTrfFED9"),
		GoogleIab("google")
	}

	private var apiKey = "YOUR_DIDOMI_API_KEY"
	var listener: ConsentListener? by propertyDelegate()
	/**
	 * Completed by the first SDK event; checkConsent and showPreferences suspend on it until then.
	 */
	private val eventChannel: Completable<Unit> = completable()

	fun initialize(apiKey: String = this.apiKey, application: Application) {
		try {
			val config = o0_2(apiKey, null, null, null, false)
			Didomi.v().D(application, config)
			Didomi.v().l(this)
		} catch (error: Error) {
			Log.e("ConsentManagement", "Failed to initialize", error)
		}
	}

	private fun notifyListener() {
		listener?.onConsentUpdated()
	}

	fun checkConsent(activity: ActivityHost, completion: (hasConsent: Boolean) -> Unit) {
		activity.lifecycleScope.launchWhenStarted {
			// Suspends until the first SDK event has been received
			eventChannel.await()
			// Any SDK exception is reported to the completion as false rather than thrown.
			val canCheckConsent = try {
				var result = false
				// The notice is shown and true reported only when this call returns true.
				if (Didomi.v().R()) {
					Didomi.v().Q(activity)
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
				Didomi.v().T(activity)
			} catch (exception: Exception) {
				Log.e("ConsentManagement", "Failed to show preferences", exception)
			}
		}
	}

	fun isVendorEnabled(vendor: Vendor) = try {
		// Compared with true so that a null answer counts as disabled.
		Didomi.v().A(vendor.vendorId) == true
	} catch (exception: Exception) {
		false
	}

	override fun onConsentChanged(event: ActionEvent?) {
		super.onConsentChanged(event)
		notifyListener()
	}

	override fun onDidomiEvent(event: ErrorEvent) {
		super.onDidomiEvent(event)
		// Releases every caller waiting on the channel before listeners hear of the event.
		eventChannel.complete(Unit)
		notifyListener()
	}

}
