/*
 * Keeps a gallery's images, selected index and add-photo button in a SavedStateHandle, and
 * republishes a full GalleryUiState on uiStateFlow after each change. Each public setter stores
 * its value and then calls publishState, which rebuilds the snapshot from all current fields.
 * updateImages stores the thumbnail and full-size lists together and pulls the index back inside
 * the new list. In embedded mode, a selected image is sent on events together with the full-size
 * list.
 */
package gallery

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner

import app.addoptions.AddOption
import app.comparator.DisplayMode
import app.comparator.Outcome

import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelTextButton

import button.ButtonColorScheme
import kotlinx.coroutines.launch

import app.livedata.savedStateFlow

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import sc.GalleryUiState

class GalleryViewModel(private val handle: SavedStateHandle) : ViewModel() {

    /**
     * Passes args to AbstractSavedStateViewModelFactory, which uses them as defaults of the
     * handle, so the mode and add-photo button can come from the Bundle.
     */
    class GalleryViewModelFactory(args: Bundle?, owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(
        owner, args
    ) {
        override fun <T : ViewModel> create(
            key: String, modelClass: Class<T>, handle: SavedStateHandle
        ): T {
            // Unchecked because a GalleryViewModel is returned whatever modelClass is asked for.
            @Suppress("UNCHECKED_CAST")
            return GalleryViewModel(handle) as T
        }
    }

    companion object {
        private const val SAVED_STATE_MODE = "GalleryFragmentViewModel_SAVED_STATE_MODE"
        private const val SAVED_STATE_ADD_PHOTO_BUTTON = "GalleryFragmentViewModel_SAVED_STATE_ADD_PHOTO_BUTTON"
        private const val SAVED_STATE_UIMODEL = "GalleryFragmentViewModel_SAVED_STATE_UIMODEL"
        private const val SAVED_STATE_IMAGES = "GalleryFragmentViewModel_SAVED_STATE_IMAGES"
        private const val SAVED_STATE_IMAGES_FULL_SIZE = "GalleryFragmentViewModel_SAVED_STATE_IMAGES_FULL_SIZE"
        private const val SAVED_STATE_INDEX = "GalleryFragmentViewModel_SAVED_STATE_INDEX"
    }

    /**
     * Builds a fresh snapshot on each call rather than copying the previous one, and recreates the
     * add option from the stored button each time.
     */
    private fun publishState() {
        uiState.value = GalleryUiState(
            images = images,
            mode = mode,
            count = imageCount,
            index = savedIndex,
            isImageListEmpty = isImageListEmpty,
            isSelectable = isSelectable,
            state = state,
            isZoomEnabled = isZoomEnabled,
            isScrollEnabled = isScrollEnabled,
            addOption = createAddButton()
        )
    }

    /**
     * Kept only in memory, unlike the index and images, so it starts as false in every new
     * instance.
     */
    var isZoomEnabled: Boolean = false
        set(value) {
            field = value
            publishState()
        }

    var isScrollEnabled: Boolean = false
        set(value) {
            field = value
            publishState()
        }


    /**
     * Read and written straight through the handle, and 0 when nothing is stored yet.
     */
    private var savedIndex: Int
        get() = handle[SAVED_STATE_INDEX] ?: 0
        set(value) {
            handle[SAVED_STATE_INDEX] = value
        }

    fun setIndex(value: Int) {
        savedIndex = value
        publishState()
    }

    private var state: Outcome = Outcome.Idle

    fun setState(value: Outcome) {
        state = value
        publishState()
    }

    private var isSelectable = false

    fun setSelectable(value: Boolean) {
        isSelectable = value
        publishState()
    }

    fun updateImages(newImages: List<ImageDescriptor>, newFullSizeImages: List<ImageDescriptor>) {
        saveImages(newImages)
        saveFullSizeImages(newFullSizeImages)
        // Runs after the new list is saved, so it uses the new size: index 5 with 3 new images
        // becomes 2, while a smaller index stays as it is.
        savedIndex = minOf(savedIndex, images.size - 1)
        publishState()
    }

    /**
     * Read once, and falls back to Embedded when the handle holds no mode.
     */
    private val mode: DisplayMode by lazy {
        handle[SAVED_STATE_MODE] ?: DisplayMode.Embedded
    }

    /** The gallery of a page (not its full-screen copy): a tap on an image opens the copy. */
    val isEmbedded: Boolean get() = mode == DisplayMode.Embedded

    private val addPhotoButton: ModelTextButton? by lazy {
        handle[SAVED_STATE_ADD_PHOTO_BUTTON]
    }

    private var images: List<ImageDescriptor>
        get() = handle[SAVED_STATE_IMAGES] ?: emptyList()
        set(value) {
            handle[SAVED_STATE_IMAGES] = value
            // Keeps the cached count in step with the stored list.
            imageCount = value.count()
        }

    private var fullSizeImages: List<ImageDescriptor>
        get() = handle[SAVED_STATE_IMAGES_FULL_SIZE] ?: emptyList()
        set(value) {
            handle[SAVED_STATE_IMAGES_FULL_SIZE] = value
        }

    private var imageCount = images.size

    private fun saveImages(newImages: List<ImageDescriptor>) {
        images = newImages
    }

    private fun saveFullSizeImages(newImages: List<ImageDescriptor>) {
        fullSizeImages = newImages
    }

    private val isImageListEmpty: Boolean
        get() = imageCount == 0

    /**
     * Starts from GalleryUiState.initial() under the SAVED_STATE_UIMODEL key until init publishes
     * the first real state.
     */
    private val uiState: MutableStateFlow<GalleryUiState> =
        handle.savedStateFlow(SAVED_STATE_UIMODEL, viewModelScope, GalleryUiState.initial())

    val uiStateFlow: StateFlow<GalleryUiState> = uiState.asStateFlow()

    /**
     * Has no replay, so an event emitted while nothing collects events is lost.
     */
    private val eventChannel: MutableSharedFlow<ImageEvent> = MutableSharedFlow()
    val events: SharedFlow<ImageEvent> = eventChannel.asSharedFlow()

    init {
        if (isImageListEmpty) {
            // Show an empty placeholder image
            saveImages(listOf(ImageDescriptor.IntDescriptor(2131165516)))
            // The setter counted the placeholder as one image, and zeroing the count keeps
            // isImageListEmpty true and the published count at 0.
            imageCount = 0
        }
        publishState()
    }

    fun selectImage(index: Int) {
        if (mode == DisplayMode.Embedded) {
            // Launched because emit suspends until current collectors take the event; a tap on
            // image 2 sends ImagesLoaded(2, fullSizeImages).
            viewModelScope.launch {
                eventChannel.emit(
                    ImageEvent.ImagesLoaded(
                        index,
                        fullSizeImages
                    )
                )
            }
        }
    }

    /** The page the user swiped to is kept, so a rebuilt gallery opens on it. */
    fun onPageSelected(position: Int) = setCurrentIndex(position)

    /**
     * Stores the index as given, without the clamp that updateImages applies.
     */
    fun setCurrentIndex(newIndex: Int) {
        savedIndex = newIndex
        publishState()
    }

    /**
     * Null when no button was stored; otherwise the text becomes the label and the button the
     * first colour-scheme argument, with the other two null.
     */
    private fun createAddButton(): AddOption? = addPhotoButton?.let { textButton ->
        AddOption(
            textButton.text, ButtonColorScheme(textButton.button, null, null)
        )
    }

    sealed class ImageEvent {
        class ImagesLoaded(
            val index: Int,
            val images: List<ImageDescriptor>,
        ) : ImageEvent()
    }
}
