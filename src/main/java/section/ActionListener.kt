package section

/**
 * The gallery section view's callbacks (MBDGallerySectionComponent), implemented by GalleryFragment.
 */
interface ActionListener {
    fun onImageClicked(position: Int)

    fun onAddPhotoButtonClicked()

    fun onShareClicked()

    fun onPreviousClicked()

    fun onNextClicked()

    /** The full-screen gallery is closed at this image. */
    fun onCloseClicked(position: Int)

    fun onPageSelected(position: Int)

    fun onFavoriteClicked() {}

    fun onComparatorClicked() {}
}
