package listeners

/**
 * Listener of a GalleryFragment: its host (the ad screen, the gallery section) or the embedded
 * gallery that opened a full-screen copy. Every host answers only the events it handles.
 */
interface GalleryListener {
    fun onImageClicked(position: Int) {}

    fun onAddPhotoClicked() {}

    fun onShareClicked() {}

    fun onPreviousClicked() {}

    fun onNextClicked() {}

    /** The full-screen copy was closed at this image. */
    fun onFullscreenClosed(position: Int) {}

    fun onGalleryPositionChanged(index: Int) {}

    fun onFullScreenGalleryClosed(index: Int) {}

    fun onIndexChanged(index: Int) {}

    fun onComparatorClicked() {}

    fun onFavoriteClicked() {}

    fun onHighlightClicked() {}

    fun onEditClicked() {}

    fun onRequireLogin() {}
}
