/*
 * Shows a gallery section inside a fragment and relays the user's actions to an owner listener.
 * Image data, scroll, zoom, selection and index live in GalleryViewModel, which is built from the
 * arguments that newInstance packs, and the view renders that view model's state flow. Favorite,
 * actions, playing and loading are kept in fields and pushed to the section whenever one changes
 * or the view is recreated. An ImagesLoaded event opens a full-screen copy of this fragment whose
 * listener is this instance, so closing the copy reaches onFullscreenClosed here, which stores the
 * position and pops the back stack. onRefresh restores that link after recreation.
 */
package gallery

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.state3.BaseFragment
import androidx.core.os.bundleOf
import ui.binding.AdGalleryFragmentBinding
import app.error.weak
import app.comparator.DisplayMode
import app.comparator.Outcome
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelTextButton
import kotlinx.coroutines.flow.collectLatest
import listeners.GalleryListener
import app.livedata.FragmentNavigator
import section.ActionListener

class GalleryFragment : BaseFragment(), ActionListener, GalleryListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: AdGalleryFragmentBinding? = null
    /**
     * Created lazily on first access; the factory receives the fragment's arguments, so
     * setArguments from newInstance must come before any use of viewModel.
     */
    private val viewModel by viewModels<GalleryViewModel> { GalleryViewModel.GalleryViewModelFactory(arguments, this) }
    /**
     * Receives every action this fragment forwards; while it is null, forwarded clicks are
     * dropped.
     */
    var listener: GalleryListener? by weak()


    init {
        flags.set(1, true)
    }

    /**
     * Throws IllegalStateException when called with no view, such as before onCreateView or after
     * onDestroyView.
     */
    private fun requireBinding() = checkNotNull(binding)

    private fun bindListener() {
        val binding = requireBinding()
        binding.gallerySection.setListener(this)
    }

    /** Returns the gallery section's image to share.
     *
     */
    fun getBitmapToShare(): Bitmap {
        // Unlike getSelectedBitmap, this throws instead of returning null when there is no view.
        val binding = requireBinding()
        return binding.gallerySection.getImageToShare()
    }


    fun setMode(state: Outcome) {
        viewModel.setState(value = state)
    }

    private fun collectFlows() {
        // Collect ui flow state
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uiStateFlow.collectLatest { images ->
                requireBinding().gallerySection.render(images)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collectLatest { event ->
                when (event) {
                    is GalleryViewModel.ImageEvent.ImagesLoaded -> {
                        // The event's image list is passed as both the preview and the full-size
                        // list, with no add-photo button.
                        val galleryFragment = newInstance(
                            images = event.images,
                            fullSizeImages = event.images,
                            mode = DisplayMode.Fullscreen,
                            index = event.index,
                            addPhotoButton = null
                        )
                        // The copy reports back here, so closing it reaches onFullscreenClosed
                        // below. If activity or supportFragmentManager is null, nothing is shown.
                        galleryFragment.listener = this@GalleryFragment
                        galleryFragment.let { fragment ->
                            activity?.supportFragmentManager?.let { flm ->

                                FragmentNavigator.showModal(
                                    fragmentManager = flm,
                                    fragment = fragment,
                                    activity = activity,
                                    tag = "GalleryFragment_TAG_FULLSCREEN",
                                    false
                                )
                            }
                        }

                    }
                }
            }
        }
    }

    fun updateImages(newImages: List<ImageDescriptor>, newFullSizeImages: List<ImageDescriptor>) {
        viewModel.updateImages(newImages, newFullSizeImages)
    }

    fun enableScroll(enable: Boolean) {
        viewModel.isScrollEnabled = enable
    }

    fun enableZoom(enable: Boolean) {
        viewModel.isZoomEnabled = enable
    }

    fun enableSelectable(enable: Boolean) {
        viewModel.setSelectable(enable)
    }

    fun setStartIndex(index: Int) {
        viewModel.setCurrentIndex(index)
    }


    /** Favorite, actions, autoplay and loading as last set; applied again to a recreated view. */
    private var isFavorite = false
    private var actionsEnabled = true
    private var playing = false
    private var loading = false

    /**
     * Returns without effect when there is no view; the stored values are then applied by
     * onViewCreated.
     */
    private fun applySectionState() {
        val section = binding?.gallerySection ?: return
        section.setFavorite(isFavorite)
        section.setActionsEnabled(actionsEnabled)
        section.setPlaying(playing)
        section.setLoading(loading)
    }

    /** The image being shown, or null while the gallery has no view. */
    fun getSelectedBitmap(): Bitmap? = binding?.gallerySection?.getImageToShare()

    /**
     * setComparatorState, setFlag, setImagesEnabled and selectImage are alternate names that
     * delegate unchanged.
     */
    fun setComparatorState(state: Outcome) = setMode(state)

    fun setFavorite(favorite: Boolean) {
        isFavorite = favorite
        applySectionState()
    }

    fun setFlag(favorite: Boolean) = setFavorite(favorite)

    fun setActionsEnabled(enabled: Boolean) {
        actionsEnabled = enabled
        applySectionState()
    }

    fun setImagesEnabled(enabled: Boolean) = enableSelectable(enabled)

    fun selectImage(index: Int) = setStartIndex(index)

    fun setPlaying(play: Boolean) {
        playing = play
        applySectionState()
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        applySectionState()
    }

    /** Back to the first image, no comparator state, not favorite, not playing. */
    fun resetGallery() {
        // Actions enabled and loading keep their current values.
        setStartIndex(0)
        setMode(Outcome.Idle)
        isFavorite = false
        playing = false
        applySectionState()
    }

    override fun onFavoriteClicked() {
        listener?.onFavoriteClicked()
    }

    override fun onComparatorClicked() {
        listener?.onComparatorClicked()
    }

    /**
     * The section's add-photo button reports through the same listener method as
     * onAddPhotoClicked.
     */
    override fun onAddPhotoButtonClicked() {
        this.listener?.onAddPhotoClicked()
    }

    companion object {

        /**
         * Creates a gallery fragment with its arguments.
         */
        fun newInstance(
            images: List<ImageDescriptor>,
            fullSizeImages: List<ImageDescriptor>,
            mode: DisplayMode,
            index: Int,
            addPhotoButton: ModelTextButton? = null
        ): GalleryFragment {
            val fragment = GalleryFragment()
            // These keys are what the view model factory receives through arguments; a null
            // addPhotoButton is stored as null.
            val bundle = bundleOf(
                "GalleryFragmentViewModel_SAVED_STATE_MODE" to mode,
                "GalleryFragmentViewModel_SAVED_STATE_IMAGES" to images,
                "GalleryFragmentViewModel_SAVED_STATE_IMAGES_FULL_SIZE" to fullSizeImages,
                "GalleryFragmentViewModel_SAVED_STATE_ADD_PHOTO_BUTTON" to addPhotoButton,
                "GalleryFragmentViewModel_SAVED_STATE_INDEX" to index
            )
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener and the collectors need the binding created in onCreateView, and
        // applySectionState runs last to restore the stored section state on the new view.
        bindListener()
        collectFlows()
        applySectionState()
    }

    override fun onRefresh() {
        // Reattach to new instance.
        val galleryFragment = activity?.supportFragmentManager?.let { flm ->
            FragmentNavigator.findFragmentByTag(
                fragmentManager = flm,
                tag = "GalleryFragment_TAG_FULLSCREEN"
            )
        }

        // The lookup result is checked to be a GalleryFragment before its listener is set.
        if (galleryFragment != null && galleryFragment is GalleryFragment) {
            galleryFragment.listener = this
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        AdGalleryFragmentBinding.inflate(inflater, container, false)
            .apply { binding = this }
            .root


    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onImageClicked(position: Int) {
        // The page's gallery opens its full-screen copy there; the copy hands its taps to the page's gallery.
        if (viewModel.isEmbedded) return viewModel.selectImage(position)
        // Outside embedded mode the tap goes to the listener unchanged.
        if (listener != null) {
            listener?.onImageClicked(position = position)
        }
    }

    override fun onAddPhotoClicked() {
        if (listener != null) {
            listener?.onAddPhotoClicked()
        }
    }

    override fun onShareClicked() {
        if (listener != null) {
            listener?.onShareClicked()
        }
    }

    override fun onPreviousClicked() {
        if (listener != null) {
            listener?.onPreviousClicked()
        }
    }

    override fun onNextClicked() {
        if (listener != null) {
            listener?.onNextClicked()
        }
    }

    // The fullscreen gallery reports its position back to the listener that opened it.
    override fun onCloseClicked(position: Int) {
        // For example, closing the copy at position 3 calls the page gallery's
        // onFullscreenClosed(3), which stores index 3 and pops the copy.
        if (listener != null) {
            listener?.onFullscreenClosed(position)
        }
    }

    override fun onPageSelected(position: Int) {
        // Page changes only update the view model and are not forwarded to the listener.
        this.viewModel.onPageSelected(position)
    }

    override fun onFullscreenClosed(position: Int) {
        // The closing position is stored first, then popBackStack is called through activity?.supportFragmentManager. That call is
        // skipped when either returns null.
        this.viewModel.setIndex(position)
        activity?.supportFragmentManager?.popBackStack()
    }
}
