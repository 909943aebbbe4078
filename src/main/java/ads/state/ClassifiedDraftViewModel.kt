/*
 * Keeps a classified draft being edited, plus loading and upload fields, and publishes changes
 * through three lazily created LiveData streams: address picker state wrapped in Resource, image
 * upload actions, and UI actions wrapped in Event. Every update goes through postValue, so callers
 * may be on any thread, and observers may see only the latest of several quick posts.
 * updateImageState changes the matching image entry in the draft before it posts the result.
 */
package ads.state

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.order.AddressSelection
import app.order.ClassifiedDraftFactory
import app.order.OptionSelection
import app.order.OrderDraft
import app.order.RubricFilter
import app.order.UploadState
import app.state3.Event
import app.state3.Resource
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedId
import photo.ImageUploader

/**
 * Holds the classified draft being edited and the LiveData streams around it.
 */
class ClassifiedDraftViewModel : ViewModel() {

// REGION CONTROLLER STATE
// -----------------------
    var classifiedId: ModelClassifiedId? = null

    var draft: ModelClassifiedDraft = ModelClassifiedDraft(
        RubricFilter(),
        OrderDraft(),
        AddressSelection(),
        OptionSelection(),
        ClassifiedDraftFactory.Empty
    )
    var draftState: ClassifiedDraftFactory = ClassifiedDraftFactory.Empty
    var isLoading = false
    var uploader: ImageUploader? = null

// REGION LIVE DATA
// -----------------------
    private val stateLiveData by lazy { MutableLiveData<Resource<AddressPickerState>>() }

    private val resultLiveData: MutableLiveData<ImageAction> by lazy { MutableLiveData() }

    // Actions stream, each action wrapped in an Event
    private val actionsLiveData: MutableLiveData<Event<AdUiState>> by lazy {
        MutableLiveData<Event<AdUiState>>()
    }

    var selectedIndex: Int = 0
    var savedDraft: ModelClassifiedDraft? = null

    fun applyOptions(options: OptionSelection) {
        val updated = draft.withOptionsModel(options)
        actionsLiveData.postValue(Event(AdUiState.AdLoaded(updated)))
    }

    fun dispatchAction(action: AdUiState) {
        actionsLiveData.postValue(Event(action))
    }

    fun updateImageState(uri: Uri, state: UploadState) {
        // The loop walks the list read at its start, so reassigning images inside it doesn't
        // disturb the iteration. Only UriDescriptor entries can match. Each match is replaced at
        // the same index, keeping the order: a match at index 2 becomes (descriptor, state) at
        // index 2.
        draft.descriptionViewModel.images.forEachIndexed { index, (descriptor, _) ->
            if ((descriptor as? ImageDescriptor.UriDescriptor)?.getUri() == uri) {
                draft.descriptionViewModel.images = draft.descriptionViewModel.images.toMutableList().apply {
                    removeAt(index)
                    add(index, Pair(descriptor, state))
                }.toList()
            }
        }
        // Posted even when no image matched the uri.
        resultLiveData.postValue(ImageAction.ImageStateAction(uri, state))
    }

// REGION PUBLIC STATE ACCESS
// ---------------------------

    val result: LiveData<ImageAction>
        get() = resultLiveData

    val state: LiveData<Resource<AddressPickerState>>
        get() = stateLiveData

    fun postState(newState: AddressPickerState) {
        // Carries over the data of the currently set Resource, or null before any is set. Because
        // postValue applies later, two quick calls may both read the same older value.
        stateLiveData.postValue(Resource(stateLiveData.value?.data, newState))
    }

    /**
     * Expose actions as LiveData.
     */
    val actions: LiveData<Event<AdUiState>>
        get() = actionsLiveData
}
