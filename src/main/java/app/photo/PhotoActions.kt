package app.photo

/** Taps in the photo picker's grid: a photo cell (retry), its remove button, an add cell. */
interface PhotoActions {
    fun onItemClicked(position: Int)
    fun onItemRemoved(position: Int)
    fun onAddPhoto()
}
