/*
 * Loads shipping details for one vendor through the carriers use case and publishes the result as
 * a Resource of DetailState, along with a loading flag and one-shot navigation events. loadDetail
 * (or reload) has to run first, because both open methods read the last published LoadedState and
 * do nothing until one exists. They also do nothing when the position has no carrier. Factory
 * supplies the vendor id and, by default, the container's use cases.
 */
package ads

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import core.AppContainer
import app.di2.UseCases
import app.state3.Event
import app.state3.Resource
import contactus.ActionResult

class DetailViewModel(
    private val vendorId: Int,
    private val useCases: UseCases
) : ViewModel() {

    private val mutableDetail = MutableLiveData<Resource<DetailState>>()
    val detail: LiveData<Resource<DetailState>> = mutableDetail

    private val mutableEvent = MutableLiveData<Event<NavigationAction>>()
    val event: LiveData<Event<NavigationAction>> = mutableEvent

    private val mutableLoadingState = MutableLiveData(true)

    val loadingState: LiveData<Boolean> = mutableLoadingState

    fun loadDetail() {
        // The flag starts true, so the first load sets nothing here; later loads raise it again so
        // observers see loading before the callback clears it.
        if (loadingState.value != true) {
            mutableLoadingState.value = true
        }

        useCases
            .carriers()
            .loadShippingDetails(vendorId, onMainThread {
                // Success and failure both clear the loading flag, so it never stays up after a
                // load finishes.
                it.onSuccess { carriers ->
                    mutableDetail.value =
                        Resource(detail.value?.data, DetailState.LoadedState(carriers))
                    mutableLoadingState.value = false
                }
                it.onFailure {
                    mutableDetail.value =
                        Resource(detail.value?.data, DetailState.ErrorState)
                    mutableLoadingState.value = false
                }
            })
    }

    /** The service answers on its own thread; the states are published on the main thread. */
    private fun <T> onMainThread(block: (T) -> Unit): (T) -> Unit =
        { value -> Handler(Looper.getMainLooper()).post { block(value) } }

    fun openVendorLink(carrierPosition: Int) {
        // A failed or unfinished load gives no LoadedState, so the call returns without emitting
        // an event.
        val carriers = (detail.value?.data as? DetailState.LoadedState)
            ?.carriers ?: return

        val carrier = carriers.carriers.getOrNull(carrierPosition) ?: return
        // The carrier's transportId goes to the contact screen wrapped as an ErrorCode result.
        mutableEvent.value = Event(NavigationAction.OpenContactUs(ActionResult.ErrorCode(carrier.transportId)))
    }

    fun reload() = loadDetail()

    fun openVendorText(carrierPosition: Int) {
        val carriers = (detail.value?.data as? DetailState.LoadedState)
            ?.carriers ?: return

        val carrier = carriers.carriers.getOrNull(carrierPosition) ?: return
        // Carriers without a webSite produce no event, so the UI can call this unconditionally.
        val link = carrier.webSite ?: return

        mutableEvent.value = Event(NavigationAction.OpenUrl(link))
    }

    class Factory(
        private val vendorId: Int,
        private val useCases: UseCases = AppContainer.useCases()
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class is rejected, so the unchecked cast below only ever returns
            // a DetailViewModel.
            if (!modelClass.isAssignableFrom(DetailViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            @Suppress("UNCHECKED_CAST")
            return DetailViewModel(
                vendorId,
                useCases
            ) as T
        }
    }
}
