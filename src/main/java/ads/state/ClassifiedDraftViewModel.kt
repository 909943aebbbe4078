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
import upload.Uploader

/**
 * Holds the classified draft being edited and the LiveData streams around it.
 */
class ClassifiedDraftViewModel : ViewModel() {

// REGION CONTROLLER STATE
// -----------------------
    private var currentClassifiedId: ModelClassifiedId? = null

    /**
     * Starts as a draft built from empty parts until a real one is assigned.
     */
    var draft: ModelClassifiedDraft = ModelClassifiedDraft(
        RubricFilter(),
        OrderDraft(),
        AddressSelection(),
        OptionSelection(),
        ClassifiedDraftFactory.Empty
    )
    private var localDraft: ClassifiedDraftFactory = ClassifiedDraftFactory.Empty
    private var isLoading = false
    private var uploader: Uploader? = null

// REGION LIVE DATA
// -----------------------
    private val stateLiveData by lazy { MutableLiveData<Resource<AddressPickerState>>() }

    private val resultLiveData: MutableLiveData<ImageAction> by lazy { MutableLiveData() }

    // Actions stream, each action wrapped in an Event
    private val actionsLiveData: MutableLiveData<Event<AdUiState>> by lazy {
        MutableLiveData<Event<AdUiState>>()
    }

    private var selectedIndex: Int = 0
    private var savedDraft: ModelClassifiedDraft? = null

    fun applyOptions(options: OptionSelection) {
        // The updated draft is only emitted; the draft field itself is not reassigned here.
        val updated = draft.withOptions(options)
        actionsLiveData.postValue(Event(AdUiState.AdLoaded(updated)))
    }

    fun dispatchAction(action: AdUiState) {
        // postValue may be called from any thread. If several posts come before the main thread
        // runs, only the last is delivered. Event wrapping lets each action be consumed once.
        actionsLiveData.postValue(Event(action))
    }

    fun updateImageState(uri: Uri, state: UploadState) {
        // The loop iterates over the list captured before reassignment. Each matching URI entry is
        // replaced at the same index, so order is kept. Non-URI descriptors never match.
        draft.media.images.forEachIndexed { index, (descriptor, _) ->
            if ((descriptor as? ImageDescriptor.UriDescriptor)?.uri == uri) {
                draft.media.images = draft.media.images.toMutableList().apply {
                    removeAt(index)
                    add(index, Pair(descriptor, state))
                }.toList()
            }
        }
        // Posted even when no image carries this URI.
        resultLiveData.postValue(ImageAction.ImageStateAction(uri, state))
    }

// REGION PUBLIC STATE ACCESS
// ---------------------------

    val result: LiveData<ImageAction>
        get() = resultLiveData

    fun setClassifiedId(id: ModelClassifiedId?) {
        this.currentClassifiedId = id
    }

    fun currentClassifiedId() = currentClassifiedId

    fun getUploader(): Uploader? = uploader

    fun setUploader(uploader: Uploader?) {
        this.uploader = uploader
    }

    fun setLocalDraft(state: ClassifiedDraftFactory) {
        localDraft = state
    }

    fun getLocalDraft(): ClassifiedDraftFactory = localDraft

    fun setSavedDraft(savedDraft: ModelClassifiedDraft?) {
        this.savedDraft = savedDraft
    }

    fun getSavedDraft(): ModelClassifiedDraft? = savedDraft

    fun getState(): LiveData<Resource<AddressPickerState>> = stateLiveData

    fun postState(newState: AddressPickerState) {
        // Keeps the last data payload and pairs it with the new state. value reflects only values
        // already dispatched, not a post still pending.
        stateLiveData.postValue(Resource(stateLiveData.value?.data, newState))
    }

    /**
     * Expose actions as LiveData.
     */
    val actions: LiveData<Event<AdUiState>>
        get() = actionsLiveData

    fun setSelectedIndex(i: Int) {
        selectedIndex = i
    }

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    fun isLoading() = isLoading

    fun getSelectedIndex(): Int = selectedIndex
}
