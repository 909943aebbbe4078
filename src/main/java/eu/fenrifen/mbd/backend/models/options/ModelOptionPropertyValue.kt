/*
 * Holds one selectable value of an option property: a numeric id, a raw value and a display title.
 * It can be parsed by Moshi and written to an Android Parcel. The Parcel constructor reads id,
 * value and title in the same order that writeToParcel writes them. equals and hashCode both use
 * all three fields.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import form.OptionPropertyValue

@JsonClass(generateAdapter = true)
class ModelOptionPropertyValue(
    val id: Int,
    val value: String?,
    override val title: String?
) : OptionPropertyValue, Parcelable {

    /**
     * The string fields need no presence flag, because Parcel string reads and writes carry null
     * themselves.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override val itemId: Int
        get() = id

    // Two values count as equal when their id, value and title match
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is ModelOptionPropertyValue -> id == other.id && value == other.value && title == other.title
            else -> false
        }
    }

    /**
     * Joins id and the two field hashes into a string and hashes that. For example, id 5 with
     * value and title both null becomes "5 0 0".hashCode().
     */
    override fun hashCode(): Int {
        return "$id ${value?.hashCode() ?: 0} ${title?.hashCode() ?: 0}".hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // itemId returns id, so this writes the same int that the constructor reads first.
        parcel.writeInt(itemId)
        parcel.writeString(value)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelOptionPropertyValue> {
        override fun createFromParcel(parcel: Parcel): ModelOptionPropertyValue {
            return ModelOptionPropertyValue(parcel)
        }

        override fun newArray(size: Int): Array<ModelOptionPropertyValue?> {
            return arrayOfNulls(size)
        }
    }
}
