/*
 * Builds a RecyclerView list with one row per parameter from parameterViewManager, then a photo
 * row holding a horizontal thumbnail list, then a closing message row. getItemViewType gives the
 * last two positions fixed types and every other position a code from DetailItemFactory.toCode.
 * onCreateViewHolder turns that code back with fromCode, and onBindViewHolder fills the matching
 * holder. Clicks are reported to one Listener as a row index plus an optional action code. The
 * image and failed-image lists are only read when the photo row is bound.
 */
package app.photos

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.error.weak
import app.filter.DetailItemFactory
import app.filter.DetailViewHolder
import app.filter.ParameterPresenter
import app.insertion.ImageThumbnailAdapter
import app.order.SpacingDecoration
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import app.strings.StringKeys
import core.AppContainer
import ui.binding.DescriptionBinding
import ui.binding.PhotosBinding

/**
 * This adapter displays a row for each entry of [parameterViewManager], followed by
 * a photo row and a message row.
 */
class DescriptionAdapter(
    private val context: Context,
    private var images: List<ImageDescriptor>,
    private val parameterViewManager: ParameterPresenter,
    private val parameterViewProvider: DetailItemFactory,
    listener: Listener?,
    private var failedImages: List<Uri>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives row clicks: code is null for the photo row and parameter rows, and RETAKE_PHOTO
     * (10) or SELECT_PHOTO (11) for the two message-row areas; index is the adapter position at
     * bind time.
     */
    interface Listener {
        fun onItemAction(index: Int, code: Int?)
    }

    /**
     * Holds the views of the photo row; onBindViewHolder resets its labels, thumbnail list,
     * remaining-count text and error text on every bind.
     */
    class PhotosViewHolder(
        itemBinding: PhotosBinding,
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        val selectionTitle = itemBinding.photoSelectionTitle
        val photosList = itemBinding.rvPhotos
        val idPhotoText = itemBinding.tvIDPhoto
        val remainingPhotosText = itemBinding.photoSelectionRemainingPhotos
        val imageErrorText = itemBinding.imageErrorTextView
    }

    /**
     * Holds the views of the final row; its two layouts are the click targets for the retake and
     * select actions, while the three text views only receive localized labels.
     */
    class MessageViewHolder(
        itemBinding: DescriptionBinding,
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        val firstLayout = itemBinding.layoutFirstSelectableMessage
        val firstMessage = itemBinding.tvFirstSelectableMessage
        val secondLayout = itemBinding.layoutSecondSelectableMessage
        val secondMessage = itemBinding.tvSecondSelectableMessage
        val privacyMessage = itemBinding.tvPrivacyMessage
    }

    /**
     * Kept through the weak delegate rather than as a constructor property; the click helpers read
     * it at click time, while parameter rows read it once at bind time.
     */
    private var listener by weak<Listener?>()

    /**
     * Routes the constructor argument into the delegated property, which a plain constructor
     * property could not do.
     */
    init {
        this.listener = listener
    }

    private fun onAddPhotoClick(index: Int, view: View) = listener?.onItemAction(index, null)

    private fun onRetakeClick(index: Int, view: View) = listener?.onItemAction(index, RETAKE_PHOTO)

    private fun onUploadClick(index: Int, view: View) = listener?.onItemAction(index, SELECT_PHOTO)

    /**
     * Equals parameterViewManager.count, which is also the photo row's position; with 4
     * parameters, itemCount is 6 and this returns 4.
     */
    fun getPhotoSlots(): Int = itemCount - PHOTO_INDEX_FROM_END

    /**
     * Only swaps the list and redraws nothing; it takes effect the next time the photo row is
     * bound, because each bind builds a fresh ImageThumbnailAdapter from the current lists.
     */
    fun setFailedImages(failedImages: List<Uri>) {
        this.failedImages = failedImages
    }

    /**
     * Like setFailedImages, this takes effect on the next bind of the photo row, which also
     * recomputes the remaining count from the new size.
     */
    fun setImages(images: List<ImageDescriptor>) {
        this.images = images
    }

    /**
     * The number of rows depends from the number of parameters to be displayed plus
     * two additional rows at the end.
     * @return The number of rows of the adapter.
     */
    override fun getItemCount(): Int {
        // Parameter rows come first, then the photo row and the message row; with zero parameters
        // the list still has those two rows.
        return parameterViewManager.count + 2
    }

    /**
     * Returns the view-type related to the row.
     * Identical view-type indicates similar layout and vice versa.
     * The row with constant index is fixed and has a unique view-type.
     * @return The view-type related to the row.
     */
    override fun getItemViewType(position: Int): Int {
        // Example: 3 parameters give itemCount 5, so position 3 is the photo row, 4 is the message
        // row and 0 to 2 read visibleParameters.
        val photoViewIndex = itemCount - PHOTO_INDEX_FROM_END

        // Codes from DetailItemFactory.toCode must differ from 0 and 1, or onCreateViewHolder
        // would build a photo or message holder for a parameter row.
        return when (position) {
            photoViewIndex -> PHOTO_VIEW_TYPE
            itemCount - 1 -> MESSAGE_VIEW_TYPE
            else -> DetailItemFactory.toCode(
                parameterViewManager.visibleParameters[position].type()
            )
        }
    }

    /**
     * Fills the views of the row and sets its click listeners according to its view-type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Branches on the holder's view type, which onCreateViewHolder fixed from getItemViewType,
        // so the casts below match the holder built for that type.
        when (holder.itemViewType) {
            PHOTO_VIEW_TYPE -> {
                val holderCast = holder as PhotosViewHolder
                holderCast.idPhotoText.text =
                    AppContainer.services().labelStore().localize(StringKeys.IdPhotoTitle.key)

                holderCast.selectionTitle.text =
                    AppContainer.services().labelStore().localize(StringKeys.PhotoSelectionTitle.key)

                // A tap anywhere on the row reports an add-photo action with a null code.
                holder.itemView.setOnClickListener { view ->
                    onAddPhotoClick(position, view)
                }
                // A new thumbnail adapter and layout manager are created on every bind, so the row
                // shows the images and failedImages held at that moment.
                val imageAdapter = ImageThumbnailAdapter(images, failedImages)

                holderCast.photosList.layoutManager =  LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                holderCast.photosList.adapter = imageAdapter

                // Prevents another SpacingDecoration from stacking when a recycled holder is bound
                // again.
                if (holderCast.photosList.itemDecorationCount == 0) {
                    holderCast.photosList.addItemDecoration(
                        SpacingDecoration()
                    )
                }

                // INVISIBLE keeps the text's space in the layout; at 10 or more images there are
                // no slots left to announce.
                if (images.size >= PHOTO_MAX_QUANTITY)
                    (holder as PhotosViewHolder).remainingPhotosText.visibility = View.INVISIBLE
                else
                    (holder as PhotosViewHolder).remainingPhotosText.visibility = View.VISIBLE

                holderCast.remainingPhotosText.text =
                    AppContainer.services().labelStore().localize(StringKeys.RemainingPhotos.key)

                // Replaces the %span% placeholder, ignoring case, with the number of free slots: 3
                // images give 10 - 3 = 7.
                holderCast.remainingPhotosText.text =
                    holderCast.remainingPhotosText.text.toString().replace(
                        "%span%",
                        "${PHOTO_MAX_QUANTITY - images.size}",
                        true
                    )

                // The error line is removed from the layout (GONE) when no image failed, and
                // otherwise shown with a localized text.
                if (failedImages.isEmpty())
                    (holder as PhotosViewHolder).imageErrorText.visibility = View.GONE
                else {
                    (holder as PhotosViewHolder).imageErrorText.visibility = View.VISIBLE
                    holderCast.imageErrorText.text =
                        AppContainer.services().labelStore().localize(StringKeys.ImageError.key)
                }
            }

            MESSAGE_VIEW_TYPE -> {
                val holderCast = holder as MessageViewHolder

                holderCast.privacyMessage.text =
                    AppContainer.services().labelStore().localize(StringKeys.PrivacyMessage.key)

                holderCast.firstMessage.text =
                    AppContainer.services().labelStore().localize(StringKeys.FirstSelectableMessage.key)

                holderCast.secondMessage.text =
                    AppContainer.services().labelStore().localize(StringKeys.SecondSelectableMessage.key)

                // Each message area sends its own action code, so the listener can tell retake
                // from select.
                holderCast.firstLayout.setOnClickListener { view ->
                    onRetakeClick(position, view)
                }

                holderCast.secondLayout.setOnClickListener { view ->
                    onUploadClick(position, view)
                }
            }

            else -> {
                // Because of the as? casts, a holder that is not a DetailViewHolder, or a detail
                // view that is not a View, is left unbound and gets no click listener.
                val holderCast = holder as? DetailViewHolder
                val rowView = holderCast?.detailView
                val isPlainView = rowView?.let { view ->
                    parameterViewManager.bindView(position, view)
                    view as? View
                }

                // The listener is captured at bind time; if it is null then,
                // setOnClickListener(null) clears any handler left over from an earlier binding of
                // this recycled view.
                isPlainView?.setOnClickListener(
                    listener?.let { notifyer ->
                        View.OnClickListener { view -> notifyItemClicked(notifyer, position, view) }
                    }
                )
            }
        }
    }

    /**
     * Takes the listener as a parameter because it was captured when the row was bound, and
     * reports the row with a null code, just like the photo row.
     */
    private fun notifyItemClicked(listener: Listener, index: Int, view: View) {
        listener.onItemAction(index, null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder

        when (viewType) {
            PHOTO_VIEW_TYPE -> {
                val listRow: PhotosBinding = PhotosBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                holder = PhotosViewHolder(listRow)
            }

            MESSAGE_VIEW_TYPE -> {
                val listRow: DescriptionBinding = DescriptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                holder = MessageViewHolder(listRow)
            }

            else -> {
                // Turns the numeric view type back into the factory's type so
                // parameterViewProvider can build the matching holder.
                val viewType = DetailItemFactory.fromCode(viewType)
                val viewContext = parent.context

                holder = parameterViewProvider.createViewHolder(viewType, viewContext)
            }
        }

        return holder
    }

    companion object {
        // View-types of the photo row and the message row.
        private const val PHOTO_VIEW_TYPE = 0

        private const val MESSAGE_VIEW_TYPE = 1

        // The photo row is the second-to-last row.
        private const val PHOTO_INDEX_FROM_END = 2

        // Action codes passed to the listener by the message row.
        private const val RETAKE_PHOTO = 10

        private const val SELECT_PHOTO = 11

        /**
         * Photo cap: the remaining count is this value minus images.size, and the count text is
         * hidden once the cap is reached.
         */
        private const val PHOTO_MAX_QUANTITY = 10
    }
}
