/*
 * Carries an order draft across a Parcel: the selected properties, their entered values, images
 * with upload state, failed image URIs and tracking data. writeToParcel writes the fields in a
 * fixed order, with presence ints for nullable fields and size prefixes for collections, and
 * CREATOR.createFromParcel must read them back in exactly that order. Equality and hashing look
 * only at items, itemPrices and images.
 */
package app.order

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import form.FieldValue
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelXiti

class OrderDraft(
    var items: List<ModelProperty>? = null,
    var itemPrices: LinkedHashMap<ModelProperty, FieldValue>? = null,
    var images: List<Pair<ImageDescriptor, UploadState>> = mutableListOf(),
    var failedImages: List<Uri> = listOf(),
    var tracking: ModelXiti? = null
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (other !is OrderDraft) return false
        // failedImages and tracking are not compared, so two drafts that differ only in those
        // fields are equal.
        return itemPrices == other.itemPrices &&
            items == other.items &&
            images == other.images
    }

    override fun hashCode(): Int {
        // The hash comes from the same fields that equals compares, so equal drafts hash alike.
        return listOf(items, itemPrices, images).hashCode()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable collection is written as 0 when null, otherwise as 1, then the size, then
        // each element.
        if (items == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(items!!.count())
            items!!.forEach { it.writeToParcel(dest, flags) }
        }
        if (itemPrices == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(itemPrices!!.size)
            // Each map entry is written key first, then value, and LinkedHashMap iterates in
            // insertion order, so the reader rebuilds the entries in the same order.
            itemPrices!!.forEach {
                it.key.writeToParcel(dest, flags)
                dest.writeParcelable(it.value, flags)
            }
        }
        dest.writeInt(images.size)
        // Each image pair is written whole as a Serializable, not field by field.
        images.forEach { dest.writeSerializable(it) }
        dest.writeInt(failedImages.size)
        failedImages.forEach { dest.writeParcelable(it, flags) }
        if (tracking == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // This branch runs only after the null check above, so the tracking object is always
            // written here.
            tracking?.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Creator<OrderDraft> = object : Creator<OrderDraft> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): OrderDraft {
                val hasItems = source.readInt() != 0
                var items: MutableList<ModelProperty>? = null
                if (hasItems) {
                    val size = source.readInt()
                    items = MutableList(size) { _ ->
                        ModelProperty.CREATOR.createFromParcel(source)
                    }
                }
                val hasItemPrices = source.readInt() != 0
                // The map's values are nullable because readParcelable may return null; the map is
                // cast to the non-null value type when the draft is built.
                var itemPrices: LinkedHashMap<ModelProperty, FieldValue?>? = null
                if (hasItemPrices) {
                    val size = source.readInt()
                    val map = LinkedHashMap<ModelProperty, FieldValue?>(size)
                    repeat(size) {
                        map[ModelProperty.CREATOR.createFromParcel(source)] =
                            source.readParcelable(OrderDraft::class.java.classLoader)
                    }
                    itemPrices = map
                }
                val imagesSize = source.readInt()
                // Image pairs are read as untyped objects and cast to the pair list type at
                // construction, and no element type is checked here.
                val images = MutableList<Any?>(imagesSize) { _ ->
                    source.readSerializable()
                }
                val failedImagesSize = source.readInt()
                val failedImages = List<Uri?>(failedImagesSize) { _ ->
                    source.readParcelable(OrderDraft::class.java.classLoader)
                }
                val hasTracking = source.readInt() != 0
                val tracking = if (hasTracking) ModelXiti.CREATOR.createFromParcel(source) else null
                return OrderDraft(
                    items,
                    itemPrices as LinkedHashMap<ModelProperty, FieldValue>?,
                    images as List<Pair<ImageDescriptor, UploadState>>,
                    failedImages as List<Uri>,
                    tracking
                )
            }

            override fun newArray(size: Int): Array<OrderDraft?> {
                return arrayOfNulls(size)
            }
        }
    }
}
