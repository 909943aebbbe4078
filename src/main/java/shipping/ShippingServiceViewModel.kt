/*
 * Keeps the ad id, records analytics and publishes navigation requests as Event-wrapped
 * ShippingAction values through state. The nested factory supplies the id and, by default, the app
 * tracker.
 */
package shipping

import app.analytics.ServiceGroup
import app.analytics.TrackingEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.state3.Event
import contactus.ActionResult
import core.AppContainer

class ShippingServiceViewModel(private val adId: Int, private val analytics: ServiceGroup): ViewModel() {

    private val mutableState = MutableLiveData<Event<ShippingAction>>()
    val state:LiveData<Event<ShippingAction>> = mutableState

    init {
        // Logged once per view model instance, so a configuration change that keeps the instance
        // does not log the display again.
        analytics.trackEvent(TrackingEvent.ShippingServiceDisplayed)
    }

    fun openShippingService() {
        // postValue hands the value to the main thread. If several are posted before it runs, only
        // the last reaches observers.
        mutableState.postValue(Event(ShippingAction.ShowShippingService(adId)))
    }

    fun openRequestQuotation() {
        analytics.trackEvent(TrackingEvent.ShippingRequestQuotation)
        mutableState.postValue(Event(ShippingAction.ShowRequestQuotation(adId)))
    }

    fun openContactUs() {
        analytics.trackEvent(TrackingEvent.ShippingContactUs)
        mutableState.postValue(Event(ShippingAction.ShowContactUs(ActionResult.Cancelled)))
    }

    class ViewModelFactory(private val adId:Int, private val analytics: ServiceGroup = AppContainer.services().tracker()): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class throws below.
            if (modelClass.isAssignableFrom(ShippingServiceViewModel::class.java)) {
                return ShippingServiceViewModel(adId, analytics) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
