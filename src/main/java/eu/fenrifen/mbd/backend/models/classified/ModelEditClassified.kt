/*
 * Holds the editable state of one classified (ids, images, free-form properties, account user ids,
 * an optional catalog type, options and tracking parameters). It is built from JSON by its Moshi
 * adapter and passed between Android components as a Parcelable. Parcel stores no field names, so
 * writeToParcel and CREATOR.createFromParcel must visit the fields in the same order, with the
 * same count prefixes and 0/1 presence flags. A change on one side needs the same change on the
 * other, or every later field is read from the wrong position.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelIntOrString
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.options.ModelOptionEdition
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelEditClassified(
    val id: Int,
    @Json(name = "rubric_id") val rubricId: Int,
    @Json(name = "tree_id") val rubricTreeId: Int,
    @Json(name = "count_images") val countImages: ModelIntOrString,
    val images: List<ImageDescriptor>,
    val properties: Map<String, Any>,
    @Json(name = "account_users") val accountUsers: List<Int>,
    val type: CatalogType?,
    @Json(name = "address_id") val addressId: Int,
    val options: List<ModelOptionEdition>?,
    @Json(name = "allow_to_modify_rubric") val allowToModifyRubric: Boolean,
    @Json(name = "xiti") val xitiParams: ModelXiti?
) : Parcelable {

    /**
     * Identity rests on id alone, so two instances with the same id but different images or
     * properties are equal and collide in sets and map keys.
     */
    override fun equals(other: Any?): Boolean {
        return other is ModelEditClassified && other.id == id
    }

    override fun hashCode() = id

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(rubricId)
        out.writeInt(rubricTreeId)
        // countImages writes itself at this position, and the reader calls its creator at the same
        // point.
        countImages.writeToParcel(out, flags)

        // Each collection is written as its size followed by its items, so the reader knows how
        // many entries to consume.
        out.writeInt(images.size)
        for (v in images) {
            out.writeParcelable(v, flags)
        }

        out.writeInt(properties.size)
        for (v in properties) {
            out.writeString(v.key)
            // Values go through Parcel.writeValue, so each must be a type it accepts (strings,
            // boxed numbers, lists, maps and similar), or the write throws.
            out.writeValue(v.value)
        }

        out.writeInt(accountUsers.size)
        for (v in accountUsers) {
            out.writeInt(v)
        }

        // The enum is stored by its name; the reader restores it with valueOf, so renaming a
        // constant breaks reading parcels written before the rename.
        when (type) {
            null -> out.writeInt(0)
            else -> { out.writeInt(1); out.writeString(type.name) }
        }

        out.writeInt(addressId)

        // Null options write just 0. Two options write 1, then 2, then each option's own data, so
        // the reader gets the flag and the count before the items.
        when (options) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeInt(options.size)
                for (v in options) {
                    v.writeToParcel(out, flags)
                }
            }
        }

        out.writeInt(if (allowToModifyRubric) 1 else 0)

        when (xitiParams) {
            null -> out.writeInt(0)
            else -> { out.writeInt(1); xitiParams.writeToParcel(out, flags) }
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelEditClassified> {

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ModelEditClassified {
                val id = parcel.readInt()
                val rubricId = parcel.readInt()
                val rubricTreeId = parcel.readInt()
                val countImages = ModelIntOrString.CREATOR.createFromParcel(parcel)

                // Images and properties are read back unchecked, null entries included.
                val size1 = parcel.readInt()
                val images = ArrayList<ImageDescriptor?>(size1).let { list ->
                    repeat(size1) {
                        // The class loader of this class is passed so the stored ImageDescriptor
                        // class can be resolved.
                        list.add(parcel.readParcelable(ModelEditClassified::class.java.classLoader))
                    }
                    list
                }

                val size2 = parcel.readInt()
                val props = LinkedHashMap<String?, Any?>(size2).let { map ->
                    repeat(size2) {
                        val key = parcel.readString()
                        // Keys may come back null, and values return as the boxed types readValue
                        // produces.
                        map[key] = parcel.readValue(ModelEditClassified::class.java.classLoader)
                    }
                    map
                }

                val size3 = parcel.readInt()
                val accountUsers = ArrayList<Int>(size3).let { list ->
                    repeat(size3) {
                        list.add(parcel.readInt())
                    }
                    list
                }

                // Any nonzero flag means a name follows; valueOf throws if no constant has that
                // name.
                val type = when (parcel.readInt()) {
                    0 -> null
                    else -> CatalogType.valueOf(parcel.readString()!!)
                }

                val addressId = parcel.readInt()

                val options = when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        val size4 = parcel.readInt()
                        ArrayList<ModelOptionEdition>(size4).let { list ->
                            repeat(size4) {
                                list.add(ModelOptionEdition.CREATOR.createFromParcel(parcel))
                            }
                            list
                        }
                    }
                }

                // Zero is false; any other stored value is true.
                val allowToModify = parcel.readInt() != 0

                val xiti = when (parcel.readInt()) {
                    0 -> null
                    else -> ModelXiti.CREATOR.createFromParcel(parcel)
                }

                return ModelEditClassified(
                    id, rubricId, rubricTreeId, countImages, images as List<ImageDescriptor>,
                    props as Map<String, Any>, accountUsers, type, addressId, options,
                    allowToModify, xiti
                )
            }

            // This returns an empty array of the given length, as Parcelable.Creator requires.
            override fun newArray(size: Int) = arrayOfNulls<ModelEditClassified>(size)

        }
    }
}
